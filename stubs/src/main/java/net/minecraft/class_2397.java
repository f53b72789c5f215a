package net.minecraft;

/** Stand-in for Minecraft's LeavesBlock (class_2397): a solid block. */
public class class_2397 extends class_2248 {
    public class_2397() {
        super(true);
    }
}
