package net.minecraft;

/** Stand-in for Minecraft's AbstractBlock (class_4970): a block is solid or not, nothing more. */
public abstract class class_4970 {
    protected final boolean solid;

    protected class_4970(boolean solid) {
        this.solid = solid;
    }

    /** Stand-in for AbstractBlock.AbstractBlockState (class_4971), the mixin target for leaves. */
    public abstract static class class_4971 {
        public abstract class_2248 method_26204();

        /** isAir. */
        public boolean method_26215() {
            return method_26204() == class_2246.field_10124;
        }

        /** isSolidBlock. */
        public boolean method_26212(class_1922 world, class_2338 pos) {
            return method_26204().solid;
        }

        /** canPathfindThrough: a land path cannot pass a solid block. */
        public boolean method_26171(class_10 type) {
            return !method_26204().solid;
        }

        /** getCollisionShape: a full cube for a solid block, else empty. */
        public class_265 method_26194(class_1922 world, class_2338 pos, class_3726 context) {
            return method_26204().solid ? class_259.method_1077() : class_259.method_1073();
        }
    }
}
