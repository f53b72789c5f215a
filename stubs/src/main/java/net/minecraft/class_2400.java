package net.minecraft;

/** Stand-in for Minecraft's SimpleParticleType (class_2400), named by its field. */
public record class_2400(String name) implements class_2394 {
}
