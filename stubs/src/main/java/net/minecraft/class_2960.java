package net.minecraft;

/** Stand-in for Minecraft's Identifier (class_2960): namespace and path. */
public record class_2960(String namespace, String path) {
    /** of(namespace, path). */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
