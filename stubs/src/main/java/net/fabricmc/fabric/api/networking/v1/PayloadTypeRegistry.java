package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Stand-in for Fabric API's PayloadTypeRegistry: the codec of each client-to-server payload type. */
public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>();
    private final Map<class_2960, class_9139<? super B, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id.id(), codec) != null) throw new IllegalArgumentException("Payload type already registered: " + id.id());
    }

    /** The codec registered for an id, or null. */
    public class_9139<? super B, ?> codec(class_2960 id) {
        return codecs.get(id);
    }
}
