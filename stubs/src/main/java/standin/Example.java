package standin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.lwjgl.glfw.GLFW;

/**
 * The example: one short session in which the host plays its part and no more. The mod is reached
 * only through fabric.mod.json and the host's channels, and what came back is printed.
 */
public final class Example {
    public static void main(String[] args) throws Exception {
        Path configDir = Files.createTempDirectory("followme-config");
        Host host = new Host(configDir);
        for (int x = -10; x <= 40; x++) {
            for (int z = -10; z <= 10; z++) host.world.method_8501(new class_2338(x, 63, z), class_2246.field_10340.method_9564());
        }
        class_3222 player = host.join("Steve", 0.5, 64, 0.5);
        PokemonEntity pikachu = host.sendOut(player, "Pikachu", 3.5, 64, 0.5);
        PokemonEntity eevee = host.sendOut(player, "Eevee", 3.5, 64, 2.5);
        host.ticks(60);

        System.out.println("-- tap the follow key");
        tap(host);
        System.out.println("action bar: " + player.actionBar);

        System.out.println("-- walk east for 40 ticks");
        for (int i = 0; i < 40; i++) {
            player.method_5814(player.method_23317() + 0.2, 64, 0.5);
            host.tick();
        }
        for (PokemonEntity p : new PokemonEntity[] {pikachu, eevee}) {
            System.out.println(p.method_5477().getString() + " at " + p.method_19538() + " steered to "
                    + p.method_5962().target + ", path to " + p.getNavigation().target);
        }

        System.out.println("-- feed an apple to Pikachu");
        player.method_6122(class_1268.field_5808, new class_1799(class_1802.field_8279, 3));
        System.out.println("use: " + host.use(player, pikachu, class_1268.field_5808));
        System.out.println("chat: " + player.chat);
        System.out.println("friendship: Pikachu " + pikachu.getPokemon().getFriendship() + ", Eevee " + eevee.getPokemon().getFriendship()
                + "; apples left " + player.method_6047().method_7947());

        System.out.println("-- /followme friendship_steps 100");
        System.out.println("feedback: " + host.command(player, 2, "followme friendship_steps 100").feedback);
        System.out.println("saved config: " + Files.readString(configDir.resolve("followme.json")).replaceAll("\\s+", " "));

        System.out.println("-- tap the follow key again");
        tap(host);
        System.out.println("action bar: " + player.actionBar);
        host.stop();
    }

    /** One tap, then client ticks past the 150 ms wait for a second tap. */
    private static void tap(Host host) throws InterruptedException {
        host.pressKey(GLFW.GLFW_KEY_GRAVE_ACCENT);
        host.tick();
        Thread.sleep(200);
        host.tick();
    }
}
