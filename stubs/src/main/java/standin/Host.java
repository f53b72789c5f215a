package standin;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.minecraft.class_746;
import net.minecraft.class_7157;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the game: one server with one world, and the client of its first player. It fires
 * what Minecraft and Fabric would: command registration at start, world and client ticks,
 * attack and use interactions, key presses, and server stop.
 */
public final class Host {
    public final MinecraftServer server = new MinecraftServer();
    public final class_3218 world = new class_3218();
    public final class_310 client = class_310.method_1551();
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final FabricDataGenerator dataGenerator = new FabricDataGenerator();

    /** Loads the mods with their configs in configDir, then starts the server. */
    public Host(Path configDir) {
        Loader.configDir = configDir;
        Loader.runEntrypoints(dataGenerator);
        client.server = server;
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {}, class_2170.class_5364.field_25419);
    }

    /** A player joins at a position; the first one is the client's player. */
    public class_3222 join(String name, double x, double y, double z) {
        class_3222 player = new class_3222(world, name);
        player.method_5814(x, y, z);
        world.method_8649(player);
        if (client.field_1724 == null) client.field_1724 = new class_746(player);
        return player;
    }

    /** A new Pokemon of the species joins the player's party and is sent out at a position. */
    public PokemonEntity sendOut(class_3222 owner, String species, double x, double y, double z) {
        Pokemon pokemon = new Pokemon(new Species(species), 50);
        Cobblemon.INSTANCE.getStorage().getParty(owner).add(pokemon);
        PokemonEntity entity = new PokemonEntity(world, pokemon);
        entity.method_6174(owner.method_5667());
        entity.method_5814(x, y, z);
        world.method_8649(entity);
        return entity;
    }

    /** One game tick: time and ages advance, overlapping living entities push apart, then the tick events. */
    public void tick() {
        world.time++;
        world.timeOfDay++;
        List<class_1297> living = new ArrayList<>();
        for (class_1297 e : world.entities) {
            e.field_6012++;
            if (e instanceof class_1309) living.add(e);
        }
        for (int i = 0; i < living.size(); i++) {
            for (int j = i + 1; j < living.size(); j++) {
                if (living.get(i).method_5829().method_994(living.get(j).method_5829())) living.get(i).method_5697(living.get(j));
            }
        }
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    public void ticks(int count) {
        for (int i = 0; i < count; i++) tick();
    }

    /** The keyboard: a press of a key code, seen by the key bindings on the next client tick. */
    public void pressKey(int keyCode) {
        class_304.onKeyPressed(keyCode);
    }

    /** A player attacks an entity; unless a callback answers, the entity takes the hit. */
    public class_1269 attack(class_3222 player, class_1297 target) {
        class_1269 result = AttackEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, target, new class_3966(target));
        if (result == class_1269.field_5811 && target instanceof class_1309 living) living.method_5643(new class_1282(player), 1.0f);
        return result;
    }

    /** A player uses the item in a hand on an entity. */
    public class_1269 use(class_3222 player, class_1297 target, class_1268 hand) {
        return UseEntityCallback.EVENT.invoker().interact(player, world, hand, target, new class_3966(target));
    }

    /** Runs a command typed by a player with a permission level; the source keeps the feedback. */
    public class_2168 command(class_3222 player, int permissionLevel, String command) throws CommandSyntaxException {
        class_2168 source = new class_2168(player, permissionLevel);
        dispatcher.execute(command, source);
        return source;
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
    }
}
