package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): keeps the packets sent. */
public class class_3244 {
    public final List<class_2596<?>> sent = new ArrayList<>();

    /** sendPacket. */
    public void method_14364(class_2596<?> packet) {
        sent.add(packet);
    }
}
