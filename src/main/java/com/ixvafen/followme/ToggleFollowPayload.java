/*
 * An empty network payload that the client sends to toggle following. It is registered under the
 * id followme:toggle, and its codec is built from one fixed instance because the payload carries
 * no fields.
 */
package com.ixvafen.followme;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ToggleFollowPayload() implements class_8710 {
    public static final class_8710.class_9154<ToggleFollowPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("followme", "toggle"));
    public static final class_9139<class_9129, ToggleFollowPayload> CODEC = class_9139.method_56431(new ToggleFollowPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
