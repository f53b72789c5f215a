package net.minecraft;

import java.util.Random;

/** Stand-in for Minecraft's Random (class_5819). */
public class class_5819 {
    private final Random random = new Random(0);

    /** nextInt(bound). */
    public int method_43048(int bound) {
        return random.nextInt(bound);
    }
}
