package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's KeyBinding (class_304): counts the presses of its key. */
public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private final String translationKey;
    private final int code;
    private final String category;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
        ALL.add(this);
    }

    public String method_1431() { return translationKey; }
    public String method_1423() { return category; }

    /** onKeyPressed: the keyboard reports a press of the key code. */
    public static void onKeyPressed(int keyCode) {
        for (class_304 k : ALL) {
            if (k.code == keyCode) k.timesPressed++;
        }
    }

    /** wasPressed: takes one press, if any. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
