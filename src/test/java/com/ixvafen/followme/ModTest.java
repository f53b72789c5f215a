package com.ixvafen.followme;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.TestInstance;
import org.lwjgl.glfw.GLFW;

import standin.Host;

/**
 * One server session per test class (each class runs in its own JVM under the loader's agent); a
 * class may write configDir in its static initializer, which runs before the session starts.
 * Each test starts from a stopped server's state with an empty world and a new player at 0.5 64 0.5.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class ModTest {
    static Path configDir;
    static Host host;
    class_3222 player;

    @BeforeAll
    void start() throws IOException {
        if (configDir == null) configDir = Files.createTempDirectory("followme");
        host = new Host(configDir);
    }

    @BeforeEach
    void join() {
        host.stop();
        host.world.entities.clear();
        host.world.sounds.clear();
        host.world.particles.clear();
        host.client.field_1724 = null;
        player = host.join("Steve", 0.5, 64, 0.5);
    }

    /** Pokemon of one species sent out at x,z pairs, then aged 60 ticks so they may follow. */
    List<PokemonEntity> sendOut(String species, double... xz) {
        List<PokemonEntity> sent = new ArrayList<>();
        for (int i = 0; i < xz.length; i += 2) sent.add(host.sendOut(player, species, xz[i], 64, xz[i + 1]));
        host.ticks(60);
        return sent;
    }

    /** One tap of the key, then client ticks past the 150 ms wait for a second tap. */
    void tap() throws InterruptedException {
        host.pressKey(GLFW.GLFW_KEY_GRAVE_ACCENT);
        host.tick();
        Thread.sleep(200);
        host.tick();
    }

    void doubleTap() {
        host.pressKey(GLFW.GLFW_KEY_GRAVE_ACCENT);
        host.pressKey(GLFW.GLFW_KEY_GRAVE_ACCENT);
        host.tick();
    }

    /** Follow switched on, and the grace period waited out: formation runs from the 42nd world tick on. */
    void followOn() throws InterruptedException {
        tap();
        host.ticks(42);
    }

    /** The player walks east by step each tick. */
    void walk(int ticks, double step) {
        for (int i = 0; i < ticks; i++) {
            player.method_5814(player.method_23317() + step, 64, 0.5);
            host.tick();
        }
    }

    String lastChat() {
        return player.chat.isEmpty() ? "" : player.chat.get(player.chat.size() - 1);
    }
}
