package net.minecraft;

/** Stand-in for Minecraft's ItemStack (class_1799): an item and a count. */
public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty. */
    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    /** isOf: an empty stack is of no item but air. */
    public boolean method_31574(class_1792 other) {
        return (method_7960() ? class_1802.field_8162 : item) == other;
    }

    /** getCount. */
    public int method_7947() {
        return count;
    }

    /** decrement. */
    public void method_7934(int amount) {
        count -= amount;
    }
}
