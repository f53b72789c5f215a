/*
 * An empty network payload that the client sends on a double tap. It is identified by
 * followme:toggle_moon_dance, and its codec is built from one fixed instance because the payload
 * carries no fields.
 */
package com.ixvafen.followme;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ToggleMoonDancePayload() implements class_8710 {
    public static final class_8710.class_9154<ToggleMoonDancePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("followme", "toggle_moon_dance"));
    public static final class_9139<class_9129, ToggleMoonDancePayload> CODEC = class_9139.method_56431(new ToggleMoonDancePayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
