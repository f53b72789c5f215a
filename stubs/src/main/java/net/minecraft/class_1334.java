package net.minecraft;

/** Stand-in for Minecraft's JumpControl (class_1334): counts the jumps asked for. */
public class class_1334 {
    public int jumps;

    /** setActive. */
    public void method_6233() {
        jumps++;
    }
}
