package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ServerWorld (class_3218): its players, and the particles spawned. */
public class class_3218 extends class_1937 {
    public final List<class_2394> particles = new ArrayList<>();

    /** getPlayers. */
    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e instanceof class_3222 p) players.add(p);
        }
        return players;
    }

    /** spawnParticles: kept in the particles list. */
    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(particle);
        return count;
    }
}
