package net.minecraft;

/** Stand-in for Minecraft's BlockState (class_2680). */
public class class_2680 extends class_4970.class_4971 {
    /**
     * Only the block is held; unlike Minecraft's BlockState, this state carries no property
     * values.
     */
    private final class_2248 block;

    public class_2680(class_2248 block) {
        this.block = block;
    }

    @Override
    public class_2248 method_26204() {
        return block;
    }
}
