package net.minecraft;

/** Stand-in for Minecraft's Block (class_2248), with its one default state. */
public class class_2248 extends class_4970 {
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(boolean solid) {
        super(solid);
    }

    /** getDefaultState. */
    public class_2680 method_9564() {
        return defaultState;
    }
}
