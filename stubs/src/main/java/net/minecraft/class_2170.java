package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

/** Stand-in for Minecraft's CommandManager (class_2170): the node builders. */
public final class class_2170 {
    private class_2170() {}

    /** literal. */
    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument. */
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Stand-in for CommandManager.RegistrationEnvironment (class_5364). */
    public enum class_5364 {
        /**
         * Only one constant here; Minecraft's RegistrationEnvironment has three.
         */
        field_25419
    }
}
