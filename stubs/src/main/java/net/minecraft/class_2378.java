package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's Registry (class_2378): ids mapped to values. */
public final class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    /** register: refuses an id taken twice, as a frozen registry would. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.entries.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration of " + id);
        }
        return value;
    }

    /** get. */
    public T method_10223(class_2960 id) {
        return entries.get(id);
    }
}
