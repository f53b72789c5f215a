package net.minecraft;

/** Stand-in for Minecraft's MobEntity (class_1308): navigation, move and jump controls. */
public class class_1308 extends class_1309 {
    protected final class_1408 navigation = new class_1408(this);
    private final class_1335 moveControl = new class_1335();
    private final class_1334 jumpControl = new class_1334();

    public class_1308(class_1937 world) {
        super(world);
    }

    public class_1335 method_5962() { return moveControl; }
    public class_1334 method_5993() { return jumpControl; }
    /** setPathfindingPenalty: this navigation weighs no node types. */
    public void method_5941(class_7 type, float penalty) {}
}
