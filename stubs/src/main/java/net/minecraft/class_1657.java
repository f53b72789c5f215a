package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's PlayerEntity (class_1657): abilities, and the messages it was sent. */
public class class_1657 extends class_1309 {
    private final class_1656 abilities = new class_1656();
    public final List<String> chat = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();

    public class_1657(class_1937 world) {
        super(world);
    }

    public class_1656 method_31549() { return abilities; }

    /** sendMessage: to the action bar when overlay is set, else to chat. */
    public void method_7353(class_2561 message, boolean overlay) {
        (overlay ? actionBar : chat).add(message.getString());
    }
}
