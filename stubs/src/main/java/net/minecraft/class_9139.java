package net.minecraft;

/** Stand-in for Minecraft's PacketCodec (class_9139): decodes a payload. */
public interface class_9139<B, V> {
    /** decode. */
    V decode(B buf);

    /** unit: always decodes to the one given value. */
    static <B, V> class_9139<B, V> method_56431(V value) {
        return buf -> value;
    }
}
