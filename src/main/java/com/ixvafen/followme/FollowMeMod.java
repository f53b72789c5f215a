/*
 * Drives a player's spawned Cobblemon party as a formation that walks, flies or swims after them
 * while the player has follow turned on, with feeding, walk-based friendship and a six-Clefairy
 * dance as extras. Client payloads toggle the player's UUID in STRICT_MODE_PLAYERS and
 * MOON_DANCE_PLAYERS. The end-of-world-tick handler reads those sets, updates a trailing anchor
 * and a smoothed speed per player, and asks calcFormationPos for each follower's slot. It then
 * smooths that target and teleports, steers or pathfinds the entity there. Per-follower state is
 * keyed by StateKey and pruned every CLEANUP_INTERVAL ticks, most maps are emptied on server stop,
 * and hits involving the player or a follower can switch follow off through
 * disableFollowMeForCombat.
 */
package com.ixvafen.followme;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ixvafen.followme.config.FollowMeConfig;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2397;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2770;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4050;
import net.minecraft.class_7;
import net.minecraft.class_7923;

/**
 * Fabric creates one instance and calls onInitialize; the private maps below belong to that
 * instance and are touched only by this class's callbacks and helpers, while the public static
 * collections can also be reached from other classes.
 */
public class FollowMeMod implements ModInitializer {

    /**
     * Length of the dance track in seconds; the dance entry is dropped once its age reaches the
     * tick form below, 60 * 20 = 1200 ticks.
     */
    private static final int SONG_DURATION_SECONDS = 60;
    private static final int SONG_DURATION_TICKS = SONG_DURATION_SECONDS * 20;
    private static final double STRICT_RADIUS = 0.5;
    /**
     * Largest distance the player may move from the formation anchor before the anchor is dragged
     * after them; smaller moves leave every slot target where it was.
     */
    private static final double DEADZONE_RADIUS = 1.5;
    /**
     * Squared value, so 32 blocks; it is compared with squared horizontal distances both to the
     * player and to the slot target when deciding whether to teleport a follower.
     */
    private static final double TELEPORT_DIST2 = 32.0 * 32.0;
    /**
     * Largest vertical gap, in blocks, a grounded follower may have to the player or to its slot
     * before it is teleported; airborne followers use 128 against the player instead.
     */
    private static final double TELEPORT_Y = 16.0;
    /**
     * Amount each player's box is grown by with method_1014 when collecting followers for feeding,
     * ticking and the dance check.
     */
    private static final double SEARCH_RADIUS = 40.0;
    /**
     * Ticks after a far-range teleport during which the follower gets no steering and no yaw
     * update.
     */
    private static final int POST_TP_COOLDOWN = 10;
    /**
     * Every 200 ticks of a world's time, the tick handler rebuilds seenThisCycle and prunes the
     * per-follower and per-player maps.
     */
    private static final int CLEANUP_INTERVAL = 200;
    /**
     * The first 60 ticks of a dance are preparation: followers gather on the circle around the
     * player and spin in place before the rotating phase begins.
     */
    private static final int DANCE_PREP_TICKS = 60;

    /**
     * Dance timing unit: during the moving part of a cycle, a grounded follower hops once every 14
     * ticks.
     */
    private static final int TICKS_PER_BEAT = 14;
    /**
     * One dance cycle is 16 beats, 14 * 16 = 224 ticks.
     */
    private static final int DANCE_CYCLE_TICKS = TICKS_PER_BEAT * 16;
    /**
     * Beats 12 to 15 of each cycle, ticks 168 to 223, form the spin phase: followers hold position
     * and turn 25 degrees a tick, and the formation circle stops rotating.
     */
    private static final int DANCE_SPIN_START = TICKS_PER_BEAT * 12;

    /**
     * Id of the dance sound; the same id is sent in a class_2770 packet to stop that sound on the
     * player's client whenever a dance is ended by a toggle or by combat.
     */
    public static final class_2960 MOON_DANCE_ID = class_2960.method_60655("followme", "moon_dance");
    /**
     * Registered under MOON_DANCE_ID in onInitialize and played at the player's position when a
     * dance starts.
     */
    public static final class_3414 MOON_DANCE_EVENT = class_3414.method_47908(MOON_DANCE_ID);

    // Set while this mod issues a navigation request, so other code can tell follow pathfinding apart
    public static final ThreadLocal<Boolean> IS_POKEMON_PATHFINDING = ThreadLocal.withInitial(() -> false);

    /**
     * UUIDs of players with follow on; the tick handler, the feeding callback, both toggles and
     * the attack callback all test membership, so removal takes effect on the next tick.
     */
    public static final Set<UUID> STRICT_MODE_PLAYERS = new HashSet<>();
    /**
     * Players whose followers pathfind from 2 blocks away instead of 5; entries are removed once a
     * follower comes within its walking zone or follow is toggled off.
     */
    public static final Set<UUID> SPRINT_CATCHUP_PLAYERS = new HashSet<>();
    /**
     * Dance start tick per player, or -1 until the next world tick stamps it; an entry's presence
     * is what marks a dance as running.
     */
    public static final Map<UUID, Long> MOON_DANCE_PLAYERS = new ConcurrentHashMap<>();
    /**
     * Tick of the latest fifth feed per player; while that stamp is at most 40 ticks old the
     * followers hop in a circle around the player.
     */
    public static final Map<UUID, Long> HAPPY_FEED_PLAYERS = new ConcurrentHashMap<>();

    /**
     * Player position when follow was switched on; while present, the tick handler does not drive
     * any follower until the player moves more than one block or 40 ticks pass.
     */
    public static final Map<UUID, class_243> FOLLOW_START_POS = new ConcurrentHashMap<>();
    /**
     * Paired with FOLLOW_START_POS; 0 means the start tick is still to be taken from the first
     * world tick that sees the player.
     */
    public static final Map<UUID, Long> FOLLOW_START_TICK = new ConcurrentHashMap<>();

    /**
     * Accepted feeds since the last happy hop; it goes back to 0 on the fifth.
     */
    public static final Map<UUID, Integer> FEED_COUNTER = new HashMap<>();
    /**
     * Tick of the last accepted feed, used for a 10-tick cooldown; it defaults to 0, so the first
     * feed is accepted once the world is past tick 10.
     */
    public static final Map<UUID, Long> LAST_FEED_TICK = new HashMap<>();
    /**
     * Feeds counted on the day stored in LAST_FEED_DAY; only the first seven each day give
     * friendship.
     */
    public static final Map<UUID, Integer> DAILY_FEED_COUNT = new HashMap<>();
    /**
     * Day index of the last reset, world time divided by 24000; the default of -1 lets day 0 reset
     * the count too.
     */
    public static final Map<UUID, Long> LAST_FEED_DAY = new HashMap<>();

    /**
     * Accumulated walking distance keyed by the Pokemon data's UUID from getPokemon().getUuid(),
     * not by the entity UUID.
     */
    public static final Map<UUID, Double> POKEMON_WALK_DISTANCE = new HashMap<>();

    /**
     * Tick of the last far teleport per player/follower pair; the POST_TP_COOLDOWN check reads it
     * with a default of -999, so no pair starts in cooldown.
     */
    private final Map<StateKey, Long> lastTeleportTick = new HashMap<>();
    /**
     * Last smoothed movement target per pair; the next tick eases from it toward the new ideal
     * slot, and a teleport removes or overwrites it.
     */
    private final Map<StateKey, class_243> lastSmoothedTarget = new HashMap<>();
    /**
     * Tick of the last obstacle jump per pair, keeping such jumps at least 16 ticks apart.
     */
    private final Map<StateKey, Long> lastJumpTick = new HashMap<>();
    /**
     * Tick of the last navigation request per pair, limiting pathfinding to one request every 11
     * or more ticks.
     */
    private final Map<StateKey, Long> lastPathfindTick = new HashMap<>();

    /**
     * Per-player formation anchor, dragged so it stays within DEADZONE_RADIUS of the player.
     */
    private final Map<UUID, class_243> anchorLockPos = new HashMap<>();
    /**
     * Per-player formation heading in radians; it turns toward the drag direction only on ticks
     * when the anchor is dragged.
     */
    private final Map<UUID, Double> anchorYaw = new HashMap<>();
    /**
     * Player yaw in radians captured when a snack is first held or a happy hop starts; the snack
     * circle is laid out along it, so the player turning does not swing the circle around.
     */
    private final Map<UUID, Double> snackLockedYaw = new HashMap<>();
    /**
     * Player position on the previous tick, for the per-tick move distance.
     */
    private final Map<UUID, class_243> playerPosLastTick = new HashMap<>();
    /**
     * Smoothed horizontal player speed in blocks per second.
     */
    private final Map<UUID, Double> playerSpeedRealTime = new HashMap<>();

    /**
     * Pairs seen on the current cleanup tick; the pruning block at the end of the tick handler
     * reads it.
     */
    private final Set<StateKey> seenThisCycle = new HashSet<>();
    /**
     * Last attack tick read for each player, so each hit on the player is handled once.
     */
    private final Map<UUID, Integer> lastPlayerAttackedTickMap = new HashMap<>();
    /**
     * Last attack tick read per follower entity; only a larger value counts as a new hit.
     */
    private final Map<UUID, Integer> lastPokemonAttackedTickMap = new HashMap<>();

    /**
     * The holder is looked up on each call, so callers get the live object that the commands below
     * edit and save.
     */
    public static FollowMeConfig getConfig() {
        return AutoConfig.getConfigHolder(FollowMeConfig.class).getConfig();
    }

    @Override
    public void onInitialize() {
        // getConfig's holder lookup depends on this registration, so it comes before any callback
        // that reads the config.
        AutoConfig.register(FollowMeConfig.class, GsonConfigSerializer::new);

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Three subcommands, each gated by method_9259(2) on the source, write one field of
            // the live config and then save it, so the value is used from the next tick and kept
            // on disk. Brigadier rejects values outside the declared ranges before executes runs,
            // so friendship_steps 5 or friendship_amount 150 never reaches the config.
            dispatcher.register(class_2170.method_9247("followme")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("battle_detector")
                    .then(class_2170.method_9244("value", BoolArgumentType.bool())
                        .executes(context -> {
                            getConfig().enableBattleDetector = BoolArgumentType.getBool(context, "value");
                            AutoConfig.getConfigHolder(FollowMeConfig.class).save();
                            context.getSource().method_9226(() -> class_2561.method_43470("Battle detector set to " + getConfig().enableBattleDetector), true);
                            return 1;
                        })))
                .then(class_2170.method_9247("friendship_steps")
                    .then(class_2170.method_9244("value", IntegerArgumentType.integer(10, 10000))
                        .executes(context -> {
                            getConfig().stepsForFriendship = IntegerArgumentType.getInteger(context, "value");
                            AutoConfig.getConfigHolder(FollowMeConfig.class).save();
                            context.getSource().method_9226(() -> class_2561.method_43470("Friendship steps set to " + getConfig().stepsForFriendship), true);
                            return 1;
                        })))
                .then(class_2170.method_9247("friendship_amount")
                    .then(class_2170.method_9244("value", IntegerArgumentType.integer(0, 100))
                        .executes(context -> {
                            getConfig().friendshipPerSteps = IntegerArgumentType.getInteger(context, "value");
                            AutoConfig.getConfigHolder(FollowMeConfig.class).save();
                            context.getSource().method_9226(() -> class_2561.method_43470("Friendship amount set to " + getConfig().friendshipPerSteps), true);
                            return 1;
                        })))
            );
        });

        // Registers the dance sound so MOON_DANCE_EVENT can be played at the player and stopped by
        // its id.
        class_2378.method_10230(class_7923.field_41172, MOON_DANCE_ID, MOON_DANCE_EVENT);

        // Fabric requires a payload type to be registered before a receiver for it, so both
        // client-to-server types are registered ahead of the receivers below.
        PayloadTypeRegistry.playC2S().register(ToggleFollowPayload.ID, ToggleFollowPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ToggleMoonDancePayload.ID, ToggleMoonDancePayload.CODEC);

        // Any entity the player attacks switches follow off when the battle detector is on and
        // follow is active; every path returns field_5811, the same value the use callback returns
        // when it does nothing.
        AttackEntityCallback.EVENT.register((playerEntity, world, hand, entity, hitResult) -> {
            if (world.method_8608()) return class_1269.field_5811;
            if (playerEntity instanceof class_3222 serverPlayer) {
                UUID uuid = serverPlayer.method_5667();
                if (getConfig().enableBattleDetector && STRICT_MODE_PLAYERS.contains(uuid)) {
                    disableFollowMeForCombat(serverPlayer);
                }
            }
            return class_1269.field_5811;
        });

        // Feeding: when a player with follow on uses one of two items on one of their own Pokemon,
        // every eligible follower nearby gets friendship and particles, one item is used up unless
        // the method_31549().field_7477 flag is set, and a counter drives the happy hop.
        UseEntityCallback.EVENT.register((playerEntity, world, hand, entity, hitResult) -> {
            if (world.method_8608()) return class_1269.field_5811;
            if (!(playerEntity instanceof class_3222 player)) return class_1269.field_5811;

            // Only the class_1268.field_5808 hand is handled; a call for the other hand passes
            // through untouched.
            if (hand != class_1268.field_5808) return class_1269.field_5811;
            if (!STRICT_MODE_PLAYERS.contains(player.method_5667())) return class_1269.field_5811;

            if (!(entity instanceof PokemonEntity pokemonEntity)) return class_1269.field_5811;
            // The clicked entity must belong to the player by the same method_35057 test the
            // follower searches use.
            if (pokemonEntity.method_35057() != player) return class_1269.field_5811;

            class_1799 stack = player.method_5998(hand);
            if (!stack.method_31574(class_1802.field_8279) && !stack.method_31574(class_1802.field_16998)) {
                return class_1269.field_5811;
            }

            // A repeat within 10 ticks returns field_5812 like a completed feed but changes
            // nothing and uses no item. E.g. last feed at tick 1000: a click at 1005 is refused,
            // one at 1010 is accepted.
            long currentTick = world.method_8510();
            long lastFeed = LAST_FEED_TICK.getOrDefault(player.method_5667(), 0L);
            if (currentTick - lastFeed < 10) {
                return class_1269.field_5812;
            }
            LAST_FEED_TICK.put(player.method_5667(), currentTick);

            // World time is split into 24000-tick days; a day index above the stored one resets
            // the daily count, while an equal or lower index leaves it as it is.
            long currentDay = world.method_8532() / 24000L;
            long lastDay = LAST_FEED_DAY.getOrDefault(player.method_5667(), -1L);

            if (currentDay > lastDay) {
                DAILY_FEED_COUNT.put(player.method_5667(), 0);
                LAST_FEED_DAY.put(player.method_5667(), currentDay);
            }

            int dailyFeeds = DAILY_FEED_COUNT.getOrDefault(player.method_5667(), 0);
            // Feeds 1 to 7 of a day give friendship; from the eighth on, a feed still counts
            // toward the hop and still uses an item, but gives none.
            boolean giveFriendship = dailyFeeds < 7;

            // Friendship goes to every eligible follower in range, not only to the clicked entity.
            class_238 searchBox = player.method_5829().method_1014(SEARCH_RADIUS);
            List<PokemonEntity> spawnedPokemons = world.method_8390(
                    PokemonEntity.class, searchBox,
                    candidate -> candidate.method_35057() == player
                            && !candidate.isBattling()
                            && getPartyIndex(candidate, player) != 99
                            && !candidate.method_5782()
            );

            // With no eligible follower the click passes through and no item is used; only the
            // cooldown stamp set above has already changed.
            if (spawnedPokemons.isEmpty()) {
                return class_1269.field_5811;
            }

            // The daily count rises on every accepted feed, including those past the seventh.
            DAILY_FEED_COUNT.put(player.method_5667(), dailyFeeds + 1);

            // Every fifth accepted feed triggers the happy hop: counts 1 to 4 are stored, the
            // fifth resets the counter to 0 and stamps HAPPY_FEED_PLAYERS with the current tick.
            int feedsForJump = FEED_COUNTER.getOrDefault(player.method_5667(), 0) + 1;

            for (PokemonEntity p : spawnedPokemons) {
                // addFriendship caps at 255 and returns false at the cap; the result is not
                // checked here, so particles show either way.
                if (giveFriendship) addFriendship(p, 2);
                ((class_3218) world).method_14199(
                        class_2398.field_11201, p.method_23317(),
                        p.method_23318() + p.method_17682() + 0.5, p.method_23321(),
                        5, 0.3, 0.3, 0.3, 0.0
                );
            }

            if (!player.method_31549().field_7477) {
                stack.method_7934(1);
            }

            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_20614, class_3419.field_15248, 1.0f, 1.2f);

            // Messages name the Pokemon only when exactly one follower was fed; otherwise they say
            // Your Pokemon with plural verbs.
            int count = spawnedPokemons.size();
            String targetName = count == 1 ? spawnedPokemons.get(0).method_5477().getString() : "Your Pokemon";
            String verbIs = count == 1 ? "is" : "are";
            String verbHas = count == 1 ? "has" : "have";

            if (feedsForJump >= 5) {
                HAPPY_FEED_PLAYERS.put(player.method_5667(), world.method_8510());
                FEED_COUNTER.put(player.method_5667(), 0);
                if (giveFriendship) {
                    if (getConfig().showPopupMessages) {
                        // dailyFeeds + 1 is the count after this feed, so the third feed of a day
                        // prints 3/7.
                        player.method_7353(class_2561.method_43470("\u00A7e[FollowMe] \u00A7c\u2665 \u00A7d" + targetName + " " + verbIs + " happy! \u00A7c\u2665 (" + (dailyFeeds + 1) + "/7)"), false);
                    }
                } else {
                    if (getConfig().showPopupMessages) {
                        player.method_7353(class_2561.method_43470("\u00A7e[FollowMe] \u00A7c\u2665 \u00A7d" + targetName + " " + verbIs + " happy! \u00A7c\u2665"), false);
                    }
                }
            } else {
                FEED_COUNTER.put(player.method_5667(), feedsForJump);
                if (giveFriendship) {
                    if (getConfig().showPopupMessages) {
                        player.method_7353(class_2561.method_43470("\u00A7e[FollowMe] \u00A7c\u2665 \u00A7a+2 Friendship for " + targetName + " (" + (dailyFeeds + 1) + "/7) \u00A7c\u2665"), false);
                    }
                } else {
                    if (getConfig().showPopupMessages) {
                        player.method_7353(class_2561.method_43470("\u00A7e[FollowMe] \u00A7c\u2665 \u00A7a" + targetName + " " + verbHas + " a sweet tooth \u00A7c\u2665"), false);
                    }
                }
            }

            return class_1269.field_5812;
        });

        // Follow toggle from the client; the payload's content is not read, only the sending
        // player. The body is queued with server().execute so the sets and entities change as a
        // server task between ticks.
        ServerPlayNetworking.registerGlobalReceiver(ToggleFollowPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            UUID uuid = player.method_5667();
            context.server().execute(() -> {
                // Turning off: the player leaves both sets, every owned Pokemon in a 100-block box
                // has its navigation stopped and its flags reset, a running dance sound is
                // stopped, and a low-pitched click plays.
                if (STRICT_MODE_PLAYERS.contains(uuid)) {
                    STRICT_MODE_PLAYERS.remove(uuid);
                    SPRINT_CATCHUP_PLAYERS.remove(uuid);

                    class_238 searchBox = player.method_5829().method_1014(100.0);
                    List<PokemonEntity> allPokemons = player.method_37908().method_8390(
                            PokemonEntity.class, searchBox, candidate -> candidate.method_35057() == player);

                    for (PokemonEntity p : allPokemons) {
                        p.getNavigation().method_6340();
                        // Entities for which method_5782() holds keep their flags; the same test
                        // also leaves them out of the follower list in the tick handler.
                        if (!p.method_5782()) {
                            p.method_5728(false);
                            if (p.isFlying()) {
                                p.setFlying(false);
                            }
                            p.method_5875(false);
                        }
                    }

                    if (MOON_DANCE_PLAYERS.containsKey(uuid)) {
                        MOON_DANCE_PLAYERS.remove(uuid);
                        player.field_13987.method_14364(new class_2770(MOON_DANCE_ID, class_3419.field_15247));
                    }
                    player.method_7353(class_2561.method_43470("\u00A7e[FollowMe] \u00A7fOFF"), true);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                            class_3417.field_14627, class_3419.field_15248, 0.4f, 0.5f);
                } else {
                    // Turning on arms the follow-start gate with the current position and a 0
                    // tick, which the next world tick replaces with the real start tick; the
                    // higher pitch of 1.2 sets this sound apart from the off sound at 0.5.
                    STRICT_MODE_PLAYERS.add(uuid);
                    FOLLOW_START_POS.put(uuid, player.method_19538());
                    FOLLOW_START_TICK.put(uuid, 0L);
                    player.method_7353(class_2561.method_43470("\u00A7e[FollowMe] \u00A7fON"), true);
                    player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                            class_3417.field_14627, class_3419.field_15248, 0.4f, 1.2f);
                }
            });
        });

        // Dance toggle from the client, ignored unless follow is on; a running dance is stopped
        // and its sound cut, otherwise a dance starts only if the Clefairy squad check passes.
        ServerPlayNetworking.registerGlobalReceiver(ToggleMoonDancePayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            UUID uuid = player.method_5667();
            context.server().execute(() -> {
                if (!STRICT_MODE_PLAYERS.contains(uuid)) return;
                if (MOON_DANCE_PLAYERS.containsKey(uuid)) {
                    MOON_DANCE_PLAYERS.remove(uuid);
                    player.field_13987.method_14364(new class_2770(MOON_DANCE_ID, class_3419.field_15247));
                } else {
                    // If the squad is not ready nothing happens and no message is sent.
                    if (isClefairySquadReady(player)) {
                        // -1 marks a dance whose start tick is set on the next world tick
                        MOON_DANCE_PLAYERS.put(uuid, -1L);
                        player.method_7353(class_2561.method_43470("\u00A7e[FollowMe] \u00A7d\u263D MOON DANCE: \u00A7aSTART!"), false);
                        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                                MOON_DANCE_EVENT, class_3419.field_15247, 1.5f, 1.0f);
                        ((class_3218) player.method_37908()).method_14199(
                                class_2398.field_11207, player.method_23317(), player.method_23318(), player.method_23321(),
                                50, 3.0, 1.0, 3.0, 0.1
                        );
                    }
                }
            });
        });

        // Empties the toggles, timers, counters and per-follower state so nothing carries into the
        // next server start in the same process.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> clearAll());

        // Runs once per loaded world after its tick and handles only that world's players. Per
        // player the order is: follow-start gate, hit check, dance and hop timers, speed and
        // anchor update, follower collection, then one pass over the followers in party order.
        ServerTickEvents.END_WORLD_TICK.register(world -> {
            long currentTick = world.method_8510();
            // Cleanup ticks fall on multiples of 200 of this world's time, e.g. ticks 0, 200 and
            // 400.
            boolean isCleanupTick = currentTick % CLEANUP_INTERVAL == 0;

            if (isCleanupTick) {
                seenThisCycle.clear();
            }

            for (class_3222 player : world.method_18456()) {
                if (!STRICT_MODE_PLAYERS.contains(player.method_5667())) continue;

                // Follow-start gate: followers are left alone until the player is more than 1
                // block (squared distance above 1.0) from where follow was turned on, or more than
                // 40 ticks have passed. E.g. stamped at tick 500 with no movement, the gate opens
                // at tick 541.
                if (FOLLOW_START_POS.containsKey(player.method_5667())) {
                    class_243 startPos = FOLLOW_START_POS.get(player.method_5667());
                    long startTick = FOLLOW_START_TICK.getOrDefault(player.method_5667(), currentTick);
                    if (startTick == 0) {
                        startTick = currentTick;
                        FOLLOW_START_TICK.put(player.method_5667(), currentTick);
                    }
                    boolean walked = player.method_19538().method_1025(startPos) > 1.0;
                    boolean timerUp = currentTick - startTick > 40;
                    if (walked || timerUp) {
                        FOLLOW_START_POS.remove(player.method_5667());
                        FOLLOW_START_TICK.remove(player.method_5667());
                    } else {
                        continue;
                    }
                }

                int pLastAttacked = player.method_6117();
                int storedPAttacked = lastPlayerAttackedTickMap.getOrDefault(player.method_5667(), 0);
                // The attack tick is compared with the last one recorded, so each hit is handled
                // once. Any change counts, not only a larger tick: a respawned player is a new
                // entity whose ticks count from 0 again. A hit whose source entity is neither null
                // nor the player turns follow off at once. This path does not check
                // enableBattleDetector.
                if (pLastAttacked != storedPAttacked) {
                    lastPlayerAttackedTickMap.put(player.method_5667(), pLastAttacked);
                    class_1282 source = player.method_6081();
                    if (source != null && source.method_5529() != null && source.method_5529() != player) {
                        disableFollowMeForCombat(player);
                        continue;
                    }
                }

                // Dance age in ticks, -1 when no dance runs. A -1 entry is stamped with this tick
                // first, so the first tick is age 0; at age 1200 the entry is removed without
                // sending the stop packet.
                long moonDanceAge = -1;
                if (MOON_DANCE_PLAYERS.containsKey(player.method_5667())) {
                    long startTick = MOON_DANCE_PLAYERS.get(player.method_5667());
                    if (startTick == -1) {
                        startTick = currentTick;
                        MOON_DANCE_PLAYERS.put(player.method_5667(), startTick);
                    }
                    moonDanceAge = currentTick - startTick;
                    if (moonDanceAge >= SONG_DURATION_TICKS) {
                        MOON_DANCE_PLAYERS.remove(player.method_5667());
                        moonDanceAge = -1;
                    }
                }
                // Phases follow from the age: 0 to 59 is prep, 60 to 1199 is active, and both
                // flags are false when the age is -1.
                boolean isMoonDance = moonDanceAge >= 0;
                boolean isMoonDancePrep = isMoonDance && moonDanceAge < DANCE_PREP_TICKS;
                boolean isMoonDanceActive = moonDanceAge >= DANCE_PREP_TICKS;

                // The happy hop covers ages 0 to 40 after the fifth feed; at 41 the entry is
                // removed.
                long happyAge = -1;
                if (HAPPY_FEED_PLAYERS.containsKey(player.method_5667())) {
                    happyAge = currentTick - HAPPY_FEED_PLAYERS.get(player.method_5667());
                    if (happyAge > 40) {
                        HAPPY_FEED_PLAYERS.remove(player.method_5667());
                        happyAge = -1;
                    }
                }
                boolean isHappyJump = happyAge >= 0;

                // Speed estimate: the horizontal move since the last tick times 20 gives blocks
                // per second, blended 30% into the stored value. E.g. stored 2.0 and a 0.2-block
                // move: instant 4.0, smoothed 0.7 * 2.0 + 0.3 * 4.0 = 2.6. With no stored position
                // the move reads as 0.
                class_243 currentPos = player.method_19538();
                class_243 lastPos = playerPosLastTick.getOrDefault(player.method_5667(), currentPos);
                double pdx = currentPos.field_1352 - lastPos.field_1352;
                double pdz = currentPos.field_1350 - lastPos.field_1350;
                double instantDist = Math.sqrt(pdx * pdx + pdz * pdz);
                double instantSpeed = instantDist * 20.0;
                double previousSpeed = playerSpeedRealTime.getOrDefault(player.method_5667(), 0.0);
                double smoothedSpeed = (previousSpeed * 0.7) + (instantSpeed * 0.3);
                playerSpeedRealTime.put(player.method_5667(), smoothedSpeed);
                playerPosLastTick.put(player.method_5667(), currentPos);

                // The anchor trails the player at most DEADZONE_RADIUS behind, so small moves don't shift the formation
                class_243 anchorPos = anchorLockPos.getOrDefault(player.method_5667(), currentPos);
                // The heading starts from the player's yaw, in radians, the first time a player is
                // seen.
                double aYaw = anchorYaw.getOrDefault(player.method_5667(), Math.toRadians(player.method_43078()));
                double distToAnchor = currentPos.method_1022(anchorPos);

                // Dragging puts the anchor DEADZONE_RADIUS from the player on the line back toward
                // its old spot; e.g. 2.0 away, it moves 0.5 to sit 1.5 away. The heading then
                // turns 15% of the way toward the drag direction, using the player's yaw if that
                // direction has no horizontal part above 0.05.
                if (distToAnchor > DEADZONE_RADIUS) {
                    class_243 pullDir = currentPos.method_1020(anchorPos).method_1029();
                    anchorPos = currentPos.method_1020(pullDir.method_1021(DEADZONE_RADIUS));
                    float currentDeg = (float) Math.toDegrees(aYaw);
                    float targetDeg;
                    if (Math.abs(pullDir.field_1352) > 0.05 || Math.abs(pullDir.field_1350) > 0.05) {
                        targetDeg = (float) Math.toDegrees(class_3532.method_15349(pullDir.field_1350, pullDir.field_1352)) - 90.0f;
                    } else {
                        targetDeg = player.method_43078();
                    }
                    aYaw = Math.toRadians(class_3532.method_17821(0.15f, currentDeg, targetDeg));
                }
                anchorLockPos.put(player.method_5667(), anchorPos);
                anchorYaw.put(player.method_5667(), aYaw);

                // Followers are the player's entities in range that are not battling and are in
                // the party (getPartyIndex not 99); entities with method_5782() true are left out
                // next.
                class_238 searchBox = player.method_5829().method_1014(SEARCH_RADIUS);
                List<PokemonEntity> allPokemonsRaw = world.method_8390(
                        PokemonEntity.class, searchBox,
                        candidate -> candidate.method_35057() == player
                                && !candidate.isBattling()
                                && getPartyIndex(candidate, player) != 99
                );

                List<PokemonEntity> allPokemons = new ArrayList<>();
                for (PokemonEntity p : allPokemonsRaw) {
                    if (!p.method_5782()) allPokemons.add(p);
                }
                if (allPokemons.isEmpty()) continue;
                // Sorting calls getPartyIndex, which reads the party store on each comparison;
                // slotIndex below is the position in this sorted list, not the party slot, so a
                // gap in the party closes up.
                allPokemons.sort(Comparator.comparingInt(p -> getPartyIndex(p, player)));

                // Both hands are checked; a lead selects the single-file line, and either snack
                // item selects the circle around the player.
                boolean isHoldingLead = player.method_6047().method_31574(class_1802.field_8719) || player.method_6079().method_31574(class_1802.field_8719);
                boolean isHoldingSnack = player.method_6047().method_31574(class_1802.field_8279) || player.method_6079().method_31574(class_1802.field_8279)
                        || player.method_6047().method_31574(class_1802.field_16998) || player.method_6079().method_31574(class_1802.field_16998);

                // putIfAbsent takes the yaw once when a snack or hop begins and keeps it until
                // both have ended, so the circle keeps its facing while the player looks around.
                if (isHoldingSnack || isHappyJump) {
                    snackLockedYaw.putIfAbsent(player.method_5667(), Math.toRadians(player.method_43078()));
                } else {
                    snackLockedYaw.remove(player.method_5667());
                }

                boolean isRealFlying = false;
                boolean isSwimming = false;

                // Riding a Pokemon that can fly counts as real flight only while its
                // method_24828() is false and none of the three blocks below it passes
                // method_26212; riding near the ground counts as walking. Swimming is read from
                // the mount when riding, otherwise from the player.
                if (player.method_5765() && player.method_5854() instanceof PokemonEntity mount) {
                    if (mount.canFly() && !mount.method_24828()) {
                        boolean nearGround = false;
                        for (int i = 1; i <= 3; i++) {
                            if (player.method_37908().method_8320(mount.method_24515().method_10087(i))
                                    .method_26212(player.method_37908(), mount.method_24515().method_10087(i))) {
                                nearGround = true;
                                break;
                            }
                        }
                        isRealFlying = !nearGround;
                    }
                    isSwimming = mount.method_5681() || mount.method_5869();
                } else {
                    isRealFlying = player.method_6128() || player.method_31549().field_7479;
                    isSwimming = player.method_5681() || player.method_5869();
                }

                // Airborne means flying or swimming; it selects the layered layouts and hover
                // heights in calcFormationPos.
                boolean isAirborne = isRealFlying || isSwimming;

                // Set when a follower is hit by something other than the player or itself; the
                // follower loop then stops early and follow may be switched off after it.
                boolean combatTriggeredThisTick = false;

                for (int slotIndex = 0; slotIndex < allPokemons.size(); slotIndex++) {
                    PokemonEntity pokemon = allPokemons.get(slotIndex);

                    // Followers whose field_6012 is under 60 are skipped; one within squared
                    // distance 4 of the player also has its navigation stopped and method_5930 set
                    // to 0.
                    if (pokemon.field_6012 < 60) {
                        if (pokemon.method_5858(player) < 4.0) {
                            pokemon.getNavigation().method_6340();
                            pokemon.method_5930(0.0f);
                        }
                        continue;
                    }

                    StateKey key = new StateKey(player.method_5667(), pokemon.method_5667());

                    // A new hit, seen as a larger attack tick, ends the loop for every later
                    // follower this tick; hits whose source entity is the player or the follower
                    // itself are recorded but ignored.
                    int pokeLastAttacked = pokemon.method_6117();
                    int storedPokeAttacked = lastPokemonAttackedTickMap.getOrDefault(pokemon.method_5667(), 0);
                    if (pokeLastAttacked > storedPokeAttacked) {
                        lastPokemonAttackedTickMap.put(pokemon.method_5667(), pokeLastAttacked);
                        class_1282 source = pokemon.method_6081();
                        if (source != null && source.method_5529() != null
                            && source.method_5529() != player
                            && source.method_5529() != pokemon) {
                            combatTriggeredThisTick = true;
                            break;
                        }
                    }

                    // Keys are recorded only on cleanup ticks, matching the clear at the start of
                    // the same tick.
                    if (isCleanupTick) seenThisCycle.add(key);

                    // On the ground, poses field_18077 and field_18079 go back to field_18076,
                    // which undoes the field_18077 pose the flight branch gives non-flyers, and
                    // non-flyers lose the flying flag.
                    if (!isRealFlying && !isSwimming) {
                        if (pokemon.method_18376() == class_4050.field_18077 || pokemon.method_18376() == class_4050.field_18079) {
                            pokemon.method_18380(class_4050.field_18076);
                        }
                        if (pokemon.isFlying() && !pokemon.canFly()) {
                            pokemon.setFlying(false);
                        }
                    }

                    if (isSwimming) {
                        pokemon.method_5855(pokemon.method_5748());
                    }
                    // Walk friendship: each follower adds the player's per-tick move to its own
                    // total. Moves of 0.01 or less or 10 or more are ignored, as is any dance
                    // tick. E.g. steps 100 and a total of 99.9 plus a 0.3 move: 0.2 is kept and
                    // friendshipPerSteps is added.
                    if (instantDist > 0.01 && instantDist < 10.0 && !isMoonDancePrep && !isMoonDanceActive) {
                        UUID realPokemonId = pokemon.getPokemon().getUuid();
                        double walked = POKEMON_WALK_DISTANCE.getOrDefault(realPokemonId, 0.0) + instantDist;
                        if (walked >= getConfig().stepsForFriendship) {
                            walked -= getConfig().stepsForFriendship;
                            try {
                                Pokemon pData = pokemon.getPokemon();
                                int currentFriendship = pData.getFriendship();
                                // At 255 the surplus is dropped and the total restarts at 0; an
                                // exception keeps the reduced total, which is stored below.
                                if (currentFriendship < 255) {
                                    boolean success = addFriendship(pokemon, getConfig().friendshipPerSteps);
                                    if (success) {
                                        world.method_14199(
                                                class_2398.field_11201,
                                                pokemon.method_23317(), pokemon.method_23318() + pokemon.method_17682() + 0.3, pokemon.method_23321(),
                                                3, 0.3, 0.3, 0.3, 0.0
                                        );
                                        String pokeName = allPokemons.size() == 1 ? pokemon.method_5477().getString() : "Your Pokemon";
                                        if (pData.getFriendship() >= 255) {
                                            if (getConfig().showPopupMessages) {
                                                player.method_7353(class_2561.method_43470("\u00A7e[FollowMe] \u00A7c\u2665 \u00A7a" + pokeName + " enjoyed the walk! \u00A7b(MAX Friendship) \u00A7c\u2665"), false);
                                            }
                                        } else {
                                             if (getConfig().showPopupMessages) {
                                                 player.method_7353(class_2561.method_43470("\u00A7e[FollowMe] \u00A7c\u2665 \u00A7a" + pokeName + " enjoyed the walk! (+" + getConfig().friendshipPerSteps + " Friendship) \u00A7c\u2665"), false);
                                             }
                                        }
                                    }
                                } else {
                                    walked = 0;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        POKEMON_WALK_DISTANCE.put(realPokemonId, walked);
                    }

                    pokemon.field_6017 = 0.0f;

                    // During prep each follower has a 1 in 20 chance per tick of giving off one
                    // particle.
                    if (isMoonDancePrep && world.method_8409().method_43048(20) == 0) {
                        world.method_14199(class_2398.field_11207, pokemon.method_23317(), pokemon.method_23318() + 0.5, pokemon.method_23321(), 1, 0.2, 0.2, 0.2, 0.0);
                    }

                    class_243 pokePos = pokemon.method_19538();
                    // Species that can fly count as airborne for their own target height and
                    // movement even while the player walks.
                    boolean isPokemonAirborne = isAirborne || pokemon.canFly();

                    class_243 baseFormationPos = (isHoldingSnack || isHappyJump || isMoonDancePrep || isMoonDanceActive) ? pokePos : anchorPos;
                    Double lockedSnackYaw = snackLockedYaw.get(player.method_5667());

                    class_243 idealTarget = calcFormationPos(
                            world, baseFormationPos, aYaw, lockedSnackYaw, slotIndex, allPokemons,
                            isHoldingLead, isHoldingSnack, isHappyJump, isMoonDanceActive, isMoonDancePrep, moonDanceAge, player,
                            isAirborne, isPokemonAirborne
                    );

                    // Keep Pokemon that are beside or ahead of the player out of the player's way
                    if (!isHoldingSnack && !isHappyJump && !isMoonDanceActive && !isMoonDancePrep && !isHoldingLead) {
                        // forwardDir is the horizontal unit vector for the anchor heading; a
                        // follower whose bearing from the player has a dot product above -0.2 with
                        // it, about 101 degrees either side of forward, is re-targeted.
                        class_243 forwardDir = class_243.method_1030(0, (float) Math.toDegrees(aYaw));

                        class_243 toPoke = pokemon.method_19538().method_1020(currentPos);
                        toPoke = new class_243(toPoke.field_1352, 0, toPoke.field_1350);
                        double distSq = toPoke.method_1027();
                        if (distSq > 0.01) {
                            class_243 pushDir = toPoke.method_1029();
                            double dot = pushDir.method_1026(forwardDir);
                            // E.g. spacing 1.5 gives repelDist 1.75: a follower 3 blocks out is
                            // targeted at 1.75 blocks along its own bearing, keeping the slot's
                            // height, while one already inside 1.75 is told to stay where it is.
                            double repelDist = 1.0 + (getPokemonSpacing(pokemon) / 2.0);

                            if (dot > -0.2) {
                                if (distSq > repelDist * repelDist) {
                                    idealTarget = new class_243(
                                            currentPos.field_1352 + pushDir.field_1352 * repelDist,
                                            idealTarget.field_1351,
                                            currentPos.field_1350 + pushDir.field_1350 * repelDist
                                    );
                                } else {
                                    idealTarget = pokemon.method_19538();
                                }
                            }
                        }
                    }

                    // The smoothed target moves part of the way to the ideal slot each tick: 0.08
                    // for snack or hop, 0.15 for prep or for a grounded follower while
                    // method_5624() is false, and 0.30 otherwise. A gap of more than 12 blocks, or
                    // an active dance, snaps straight to the ideal.
                    class_243 prevSmoothTarget = lastSmoothedTarget.get(key);
                    if (prevSmoothTarget == null) prevSmoothTarget = pokemon.method_19538();
                    class_243 smoothTarget;

                    if (isMoonDanceActive || prevSmoothTarget.method_1025(idealTarget) > 144.0) {
                        smoothTarget = idealTarget;
                    } else {
                        double lerpFactor;
                        if (isHoldingSnack || isHappyJump) {
                            lerpFactor = 0.08;
                        } else if (isMoonDancePrep) {
                            lerpFactor = 0.15;
                        } else if (!player.method_5624() && !isPokemonAirborne) {
                            lerpFactor = 0.15;
                        } else {
                            lerpFactor = 0.30;
                        }
                        class_243 rawLerp = prevSmoothTarget.method_35590(idealTarget, lerpFactor);

                        // The lerp result is pulled back to within 4 blocks of the ideal before
                        // its height is set. E.g. 10 blocks away with factor 0.15: the lerp leaves
                        // 8.5, which is pulled in to 4.
                        if (rawLerp.method_1025(idealTarget) > 16.0) {
                            class_243 dir = rawLerp.method_1020(idealTarget).method_1029();
                            rawLerp = idealTarget.method_1019(dir.method_1021(4.0));
                        }

                        // Grounded followers get their Y from the surface scan started at the
                        // player's height, not at the slot's own Y.
                        double safeY = isPokemonAirborne ? rawLerp.field_1351 : findSurfaceY(player.method_37908(), rawLerp.field_1352, currentPos.field_1351, rawLerp.field_1350);
                        smoothTarget = new class_243(rawLerp.field_1352, safeY, rawLerp.field_1350);
                    }

                    lastSmoothedTarget.put(key, smoothTarget);

                    // The values named 2D are squared horizontal distances measured at the
                    // follower's own height; the Y values are plain vertical gaps.
                    double distToPlayer2D = pokemon.method_5649(player.method_23317(), pokemon.method_23318(), player.method_23321());
                    double distToPlayerY = Math.abs(pokemon.method_23318() - player.method_23318());
                    double distToIdeal2D = pokemon.method_5649(idealTarget.field_1352, pokemon.method_23318(), idealTarget.field_1350);
                    double distToIdealY = Math.abs(pokemon.method_23318() - idealTarget.field_1351);

                    double maxDistY = isPokemonAirborne ? 128.0 : TELEPORT_Y;
                    double maxDistSq = isPokemonAirborne ? 100.0 * 100.0 : TELEPORT_DIST2;

                    // Far teleport: beyond 32 blocks or 16 up or down from the player (100 and 128
                    // when airborne) the follower jumps to its slot with smoke at both ends, its
                    // smoothing is reset and the cooldown starts.
                    if (distToPlayer2D > maxDistSq || distToPlayerY > maxDistY) {
                        spawnPoofEffect(world, pokemon);
                        pokemon.method_5859(idealTarget.field_1352, idealTarget.field_1351, idealTarget.field_1350);
                        spawnPoofEffect(world, pokemon);
                        lastSmoothedTarget.remove(key);
                        lastTeleportTick.put(key, currentTick);
                        continue;
                    }

                    // During the 10 ticks after a far teleport the follower is skipped entirely,
                    // yaw update included.
                    long lastTP = lastTeleportTick.getOrDefault(key, -999L);
                    if (currentTick - lastTP < POST_TP_COOLDOWN) continue;

                    // Near teleport: a follower more than 32 blocks from its own slot
                    // horizontally, or a grounded one more than 16 off its slot's height, jumps
                    // there without effects and later smoothing starts from the slot.
                    if (distToIdeal2D > TELEPORT_DIST2 || (!isPokemonAirborne && distToIdealY > TELEPORT_Y)) {
                        pokemon.getNavigation().method_6340();
                        pokemon.method_5859(idealTarget.field_1352, idealTarget.field_1351, idealTarget.field_1350);
                        lastSmoothedTarget.put(key, idealTarget);
                    } else {
                        // Branch order sets priority: flight, swimming, happy hop, active dance,
                        // then ground walking; a hop or dance while flying is driven by the flight
                        // code, and dance prep uses the ground branch.
                        if (isRealFlying) {
                            pokemon.getNavigation().method_6340();
                            pokemon.method_5728(false);
                            if (pokemon.canFly()) {
                                if (!pokemon.isFlying()) pokemon.setFlying(true);
                            } else {
                                if (pokemon.method_18376() != class_4050.field_18077) {
                                    pokemon.method_18380(class_4050.field_18077);
                                }
                            }
                            // Flight sets the velocity directly each tick, with 0.08 added upward.
                            // Speed is the player's per-tick speed plus 10%, at least 0.6, times
                            // 1.3 beyond 10 blocks, plus 0.15 per block beyond 20. E.g. 14
                            // blocks/s and 25 away: 0.77, then 1.001, then 1.751.
                            pokemon.method_5993().method_6233();
                            class_243 diff = idealTarget.method_1020(pokemon.method_19538());
                            double dist = diff.method_1033();
                            if (dist > 0.2) {
                                double playerSpeed = smoothedSpeed / 20.0;
                                double flySpeed = Math.max(0.6, playerSpeed * 1.10);
                                if (dist > 10.0) flySpeed *= 1.3;
                                if (dist > 20.0) flySpeed += (dist - 20.0) * 0.15;
                                class_243 vel = diff.method_1029().method_1021(flySpeed);
                                pokemon.method_18800(vel.field_1352, vel.field_1351 + 0.08, vel.field_1350);
                            } else {
                                pokemon.method_18800(0.0, 0.08, 0.0);
                            }
                            pokemon.field_6037 = true;
                            // Followers that cannot fly give off 20 particles each tick while
                            // carried along in flight.
                            if (!pokemon.canFly()) {
                                 world.method_14199(class_2398.field_11204, pokemon.method_23317(), pokemon.method_23318() + 0.2, pokemon.method_23321(), 20, 0.8, 0.2, 0.8, 0.005);
                            }
                        } else if (isSwimming) {
                            pokemon.getNavigation().method_6340();
                            pokemon.method_5728(false);
                            // Swimming blends the current velocity 20% toward the target velocity
                            // each tick, so turns are gradual; inside 0.2 blocks the velocity
                            // decays by 20% a tick. The speed follows the flight formula.
                            class_243 diff = idealTarget.method_1020(pokemon.method_19538());
                            double dist = diff.method_1033();
                            if (dist > 0.2) {
                                double playerSpeed = smoothedSpeed / 20.0;
                                double swimSpeed = Math.max(0.6, playerSpeed * 1.1);
                                if (dist > 10.0) swimSpeed *= 1.3;
                                if (dist > 20.0) swimSpeed += (dist - 20.0) * 0.15;

                                class_243 targetVel = diff.method_1029().method_1021(swimSpeed);
                                class_243 currentVel = pokemon.method_18798();
                                pokemon.method_18799(currentVel.method_35590(targetVel, 0.2));
                            } else {
                                class_243 currentVel = pokemon.method_18798();
                                pokemon.method_18799(currentVel.method_1021(0.8));
                            }
                            pokemon.field_6037 = true;
                        } else if (isHappyJump) {
                            pokemon.getNavigation().method_6340();
                            // The hop walks to the smoothed target at 1.1 and jumps on the ground
                            // with a slot offset: with period 12, slot 0 jumps on ticks divisible
                            // by 12 and slot 1 five ticks before each of those.
                            pokemon.method_5962().method_6239(smoothTarget.field_1352, smoothTarget.field_1351, smoothTarget.field_1350, 1.1);
                            if (pokemon.method_24828() && (currentTick + slotIndex * 5) % 12 == 0) {
                                pokemon.method_5993().method_6233();
                                pokemon.method_5762(0.0, 0.35, 0.0);
                                pokemon.field_6037 = true;
                            }
                            if (world.method_8409().method_43048(2) == 0) {
                                world.method_14199(class_2398.field_11201, pokemon.method_23317(), pokemon.method_23318() + pokemon.method_17682() + 0.2, pokemon.method_23321(), 3, 0.4, 0.4, 0.4, 0.1);
                            }
                        } else if (isMoonDanceActive) {
                            pokemon.getNavigation().method_6340();
                            // Active dance timing counts from the end of prep. E.g. age 300:
                            // effective 240, cycle tick 16, so no spin, and hops fall on effective
                            // ages divisible by 14.
                            long effectiveAge = moonDanceAge - DANCE_PREP_TICKS;
                            long cycleTick = effectiveAge % DANCE_CYCLE_TICKS;
                            boolean isSpinPhase = cycleTick >= DANCE_SPIN_START;

                            if (isSpinPhase) {
                                // In the spin phase the move target is the follower's own position
                                // at speed 0, holding it still while the yaw code turns it.
                                pokemon.method_5962().method_6239(pokemon.method_23317(), pokemon.method_23318(), pokemon.method_23321(), 0.0);
                                pokemon.method_5930(0.0f);
                                if (world.method_8409().method_43048(10) == 0) {
                                    world.method_14199(class_2398.field_11208, pokemon.method_23317(), pokemon.method_23318() + 0.5, pokemon.method_23321(), 3, 0.3, 0.3, 0.3, 0.1);
                                }
                            } else {
                                pokemon.method_5962().method_6239(smoothTarget.field_1352, smoothTarget.field_1351, smoothTarget.field_1350, 1.4);
                                if (effectiveAge % TICKS_PER_BEAT == 0 && pokemon.method_24828()) {
                                    pokemon.method_5993().method_6233();
                                    pokemon.method_5762(0.0, 0.30, 0.0);
                                    pokemon.field_6037 = true;
                                }
                                if (world.method_8409().method_43048(15) == 0) {
                                    world.method_14199(class_2398.field_11248, pokemon.method_23317(), pokemon.method_23318() + 0.5, pokemon.method_23321(), 2, 0.2, 0.2, 0.2, 0.05);
                                }
                            }
                        } else {
                            // Ground walking has three zones by squared distance to the slot:
                            // pathfind when far, steer with the move control when outside the stop
                            // threshold, and brake inside it.
                            boolean shouldSprintCatchup = SPRINT_CATCHUP_PLAYERS.contains(player.method_5667());

                            class_243 vel = pokemon.method_18798();
                            boolean isMovingHorz = (vel.field_1352 * vel.field_1352 + vel.field_1350 * vel.field_1350) > 0.005;
                            // Squared stop thresholds: 0.15 during snack, hop or prep; 0.25 (0.5
                            // blocks) while already moving; 1.44 (1.2 blocks) from rest, so a
                            // standing follower waits for a larger gap before it sets off.
                            double stopThreshold = (isHoldingSnack || isHappyJump || isMoonDancePrep) ? 0.15 : (isMovingHorz ? 0.25 : 1.44);

                            // Pathfinding starts above squared 25 (5 blocks), or above squared 4
                            // (2 blocks) for catch-up players.
                            if (distToIdeal2D > 25.0 || (shouldSprintCatchup && distToIdeal2D > 4.0)) {
                                long lastPf = lastPathfindTick.getOrDefault(key, 0L);
                                // lastPathfindTick defaults to 0, so a pair's first request waits
                                // until this world's tick is above 10.
                                if (currentTick - lastPf > 10) {

                                    // Navigation speed: 1.3 base and 1.6 while method_5624()
                                    // holds; catch-up gives 1.2 plus a 25th of the distance,
                                    // clamped to 1.3-1.6; beyond 10 blocks without catch-up it is
                                    // 1.5. Above 6 blocks/s it rises to at least speed/6*1.5 (9
                                    // gives 2.25), and below 0.1 it is forced to 0.6.
                                    double navSpeed = 1.3;

                                    if (player.method_5624()) {
                                        navSpeed = 1.6;
                                    }

                                    if (shouldSprintCatchup) {
                                        double realDist = Math.sqrt(distToIdeal2D);
                                        navSpeed = Math.min(1.6, Math.max(1.3, 1.2 + (realDist / 25.0)));
                                    } else if (distToIdeal2D > 100) {
                                        navSpeed = 1.5;
                                    }

                                    if (smoothedSpeed > 6.0) {
                                        double dynamicNav = (smoothedSpeed / 6.0) * 1.5;
                                        navSpeed = Math.max(navSpeed, dynamicNav);
                                    }

                                    if (smoothedSpeed < 0.1) {
                                        navSpeed = 0.6;
                                    }

                                    // The path penalty for class_7.field_6 is set to 0 before
                                    // every request.
                                    pokemon.method_5941(class_7.field_6, 0.0f);
                                    // The flag is reset straight after the request, so only
                                    // navigation started inside method_6337 on this thread sees it
                                    // set.
                                    IS_POKEMON_PATHFINDING.set(true);
                                    pokemon.getNavigation().method_6337(idealTarget.field_1352, idealTarget.field_1351, idealTarget.field_1350, navSpeed);
                                    IS_POKEMON_PATHFINDING.set(false);
                                    lastPathfindTick.put(key, currentTick);
                                }
                                // The sprint flag is set on every tick in this zone, not only on
                                // request ticks.
                                pokemon.method_5728(player.method_5624() || shouldSprintCatchup || smoothedSpeed > 6.0);
                            } else if (distToIdeal2D > stopThreshold) {
                                // Leaving the pathfind zone ends catch-up for the whole player,
                                // not only for this follower.
                                if (shouldSprintCatchup) {
                                    SPRINT_CATCHUP_PLAYERS.remove(player.method_5667());
                                    shouldSprintCatchup = false;
                                }

                                pokemon.getNavigation().method_6340();

                                // Strict speed: 1.15 when method_5624() is false, 1.45 when true;
                                // beyond squared 12 it is 1.35 or 1.7, and beyond squared 6 a
                                // follower of a non-sprinting player gets 1.25. Above 6 blocks/s
                                // it rises to at least speed/6*1.45.
                                double baseStrict = player.method_5624() ? 1.45 : 1.15;
                                if (distToIdeal2D > 12.0) {
                                    baseStrict = player.method_5624() ? 1.7 : 1.35;
                                } else if (!player.method_5624() && distToIdeal2D > 6.0) {
                                    baseStrict = 1.25;
                                }

                                if (smoothedSpeed > 6.0) {
                                    double dynamicStrict = (smoothedSpeed / 6.0) * 1.45;
                                    baseStrict = Math.max(baseStrict, dynamicStrict);
                                }

                                double strictSpeed = baseStrict;
                                // Inside 2 blocks the speed ramps down linearly to 0.5 at the
                                // slot; e.g. squared distance 2 while walking gives 0.5 + 0.5 *
                                // 0.65 = 0.825. Prep and snack then override it with fixed speeds,
                                // and a near-still player caps it at 0.45.
                                if (distToIdeal2D < 4.0) {
                                    strictSpeed = 0.5 + (distToIdeal2D / 4.0) * (baseStrict - 0.5);
                                }

                                if (isMoonDancePrep) strictSpeed = 1.4;
                                else if (isHoldingSnack) strictSpeed = 1.1;

                                if (smoothedSpeed < 0.1) {
                                    strictSpeed = Math.min(strictSpeed, 0.45);
                                }

                                // A grounded follower whose method_24828() is false and that sits
                                // above its target keeps its own height as the move Y instead of
                                // the target's.
                                double moveY = smoothTarget.field_1351;
                                if (!isPokemonAirborne && !pokemon.method_24828() && pokemon.method_23318() > smoothTarget.field_1351) {
                                    moveY = pokemon.method_23318();
                                }
                                pokemon.method_5962().method_6239(smoothTarget.field_1352, moveY, smoothTarget.field_1350, strictSpeed);

                                pokemon.method_5728(player.method_5624() || smoothedSpeed > 6.0);

                                // Inside 1.5 blocks, a grounded follower on the ground loses 25%
                                // of its horizontal velocity each tick.
                                if (distToIdeal2D < 1.5 * 1.5) {
                                    if (!isPokemonAirborne && pokemon.method_24828()) {
                                        class_243 groundVel = pokemon.method_18798();
                                        pokemon.method_18800(groundVel.field_1352 * 0.75, groundVel.field_1351, groundVel.field_1350 * 0.75);
                                    }
                                }

                                // Obstacle jump: a follower on the ground with field_5976 set
                                // jumps, at most once per 16 ticks per pair.
                                long lastJump = lastJumpTick.getOrDefault(key, 0L);
                                if (pokemon.method_24828() && pokemon.field_5976 && currentTick - lastJump > 15) {
                                    pokemon.method_5993().method_6233();
                                    lastJumpTick.put(key, currentTick);
                                }
                            } else {
                                // Settled: navigation stopped, sprint off, catch-up ended,
                                // method_5930 zeroed and grounded horizontal velocity halved each
                                // tick.
                                pokemon.method_5728(false);
                                SPRINT_CATCHUP_PLAYERS.remove(player.method_5667());
                                pokemon.getNavigation().method_6340();
                                pokemon.method_5930(0.0f);

                                if (!isPokemonAirborne && pokemon.method_24828()) {
                                    class_243 groundVel = pokemon.method_18798();
                                    pokemon.method_18800(groundVel.field_1352 * 0.5, groundVel.field_1351, groundVel.field_1350 * 0.5);
                                }
                            }
                        }
                    }

                    // Yaw: dance spins and prep add 25 degrees a tick; active dance moves, snack
                    // and hop face the player; airborne followers face their slot; swimmers within
                    // 8 of the anchor take the formation heading; grounded ones within 1.4 of the
                    // anchor face the player and the rest face the smoothed target. All except the
                    // spins ease 15% toward the target.
                    float currentYaw = pokemon.method_43078();
                    float smoothYaw;
                    if (isMoonDanceActive) {
                        long effectiveAge = moonDanceAge - DANCE_PREP_TICKS;
                        long cycleTick = effectiveAge % DANCE_CYCLE_TICKS;
                        boolean isSpinPhase = cycleTick >= DANCE_SPIN_START;
                        if (isSpinPhase) {
                            smoothYaw = currentYaw + 25.0f;
                        } else {
                            double dx = player.method_23317() - pokemon.method_23317();
                            double dz = player.method_23321() - pokemon.method_23321();
                            float targetYawDeg = (float) Math.toDegrees(class_3532.method_15349(dz, dx)) - 90.0f;
                            smoothYaw = class_3532.method_17821(0.15f, currentYaw, targetYawDeg);
                        }
                    } else if (isMoonDancePrep) {
                        smoothYaw = currentYaw + 25.0f;
                    } else if (isHoldingSnack || isHappyJump) {
                        double dx = player.method_23317() - pokemon.method_23317();
                        double dz = player.method_23321() - pokemon.method_23321();
                        float targetYawDeg = (float) Math.toDegrees(class_3532.method_15349(dz, dx)) - 90.0f;
                        smoothYaw = class_3532.method_17821(0.15f, currentYaw, targetYawDeg);
                    } else {
                        float targetYawDeg;
                        if (isPokemonAirborne) {
                            double dx = idealTarget.field_1352 - pokemon.method_23317();
                            double dz = idealTarget.field_1350 - pokemon.method_23321();
                            targetYawDeg = (float) Math.toDegrees(class_3532.method_15349(dz, dx)) - 90.0f;
                        } else if (isSwimming) {
                            if (pokemon.method_19538().method_1022(anchorPos) < 8.0) {
                                targetYawDeg = (float) Math.toDegrees(aYaw);
                            } else {
                                double dx = player.method_23317() - pokemon.method_23317();
                                double dz = player.method_23321() - pokemon.method_23321();
                                targetYawDeg = (float) Math.toDegrees(class_3532.method_15349(dz, dx)) - 90.0f;
                            }
                        } else {
                            if (pokemon.method_19538().method_1022(anchorPos) < 1.4) {
                                double dx = player.method_23317() - pokemon.method_23317();
                                double dz = player.method_23321() - pokemon.method_23321();
                                targetYawDeg = (float) Math.toDegrees(class_3532.method_15349(dz, dx)) - 90.0f;
                            } else {
                                class_243 diff = smoothTarget.method_1020(pokemon.method_19538());
                                if (diff.method_1027() > 0.001) {
                                    targetYawDeg = (float) Math.toDegrees(class_3532.method_15349(diff.field_1350, diff.field_1352)) - 90.0f;
                                } else {
                                    targetYawDeg = currentYaw;
                                }
                            }
                        }
                        smoothYaw = class_3532.method_17821(0.15f, currentYaw, targetYawDeg);
                    }
                    pokemon.method_36456(smoothYaw);
                    pokemon.method_5636(smoothYaw);
                    pokemon.method_5847(smoothYaw);
                    pokemon.method_36457(0.0f);
                }

                // Only this follower-hit path checks enableBattleDetector; it runs after the loop,
                // so the followers before the hit were still handled this tick.
                if (getConfig().enableBattleDetector && combatTriggeredThisTick) {
                    disableFollowMeForCombat(player);
                }
            }

            if (isCleanupTick) {
                // seenThisCycle was cleared at the start of this same tick and filled in the
                // player loop above. Only followers that reached the key registration on this
                // exact tick keep their teleport, smoothing, jump and pathfind state. Followers
                // that were gated, out of range, or after a combat break lose it and start fresh.
                // This tick runs once per loaded world on the shared set, so each world prunes
                // only the keys of its own players and leaves other dimensions' followers alone.
                Predicate<StateKey> stale = key -> !seenThisCycle.contains(key) && world.method_18470(key.playerUid()) != null;
                lastTeleportTick.keySet().removeIf(stale);
                lastSmoothedTarget.keySet().removeIf(stale);
                lastJumpTick.keySet().removeIf(stale);
                lastPathfindTick.keySet().removeIf(stale);
                // Player-keyed maps keep only players who still have follow on; the retain runs
                // for every world on each cleanup tick.
                anchorLockPos.keySet().retainAll(STRICT_MODE_PLAYERS);
                anchorYaw.keySet().retainAll(STRICT_MODE_PLAYERS);
                snackLockedYaw.keySet().retainAll(STRICT_MODE_PLAYERS);
                lastPlayerAttackedTickMap.keySet().retainAll(STRICT_MODE_PLAYERS);
            }
        });
    }

    /**
     * Turns follow off after a fight is detected: the player leaves STRICT_MODE_PLAYERS, every
     * owned entity within 100 gets method_5875(false), a running dance sound is stopped, and a
     * message and sound tell the player.
     */
    private void disableFollowMeForCombat(class_3222 player) {
        UUID uuid = player.method_5667();
        STRICT_MODE_PLAYERS.remove(uuid);

        class_238 searchBox = player.method_5829().method_1014(100.0);
        List<PokemonEntity> allPokemons = player.method_37908().method_8390(
                PokemonEntity.class, searchBox, candidate -> candidate.method_35057() == player);

        for (PokemonEntity p : allPokemons) {
            p.method_5875(false);
        }

        if (MOON_DANCE_PLAYERS.containsKey(uuid)) {
            MOON_DANCE_PLAYERS.remove(uuid);
            player.field_13987.method_14364(new class_2770(MOON_DANCE_ID, class_3419.field_15247));
        }

        player.method_7353(class_2561.method_43470("\u00A7e[FollowMe] \u00A7cCombat detected! Follow Me disabled."), false);
        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14785, class_3419.field_15248, 0.4f, 1.5f);
    }

    /**
     * Writes friendship through reflection on the Pokemon's declared setFriendship(int), clamped
     * to 255, so 250 plus 10 stores 255. Returns false at or above 255 or when the lookup or call
     * throws, true otherwise.
     */
    private static boolean addFriendship(PokemonEntity pEntity, int amount) {
        try {
            Pokemon pokemon = pEntity.getPokemon();
            int currentFriendship = pokemon.getFriendship();
            if (currentFriendship >= 255) return false;
            Method setFriendshipMethod = pokemon.getClass().getDeclaredMethod("setFriendship", int.class);
            setFriendshipMethod.setAccessible(true);
            setFriendshipMethod.invoke(pokemon, Math.min(255, currentFriendship + amount));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Ready means the party holds exactly six members whose species name contains clefairy
     * ignoring case, and exactly six such followers are spawned, eligible and within
     * SEARCH_RADIUS; any exception counts as not ready.
     */
    private boolean isClefairySquadReady(class_3222 player) {
        try {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            int clefairyInParty = 0;
            for (int i = 0; i < party.size(); i++) {
                Pokemon p = party.get(i);
                if (p != null && p.getSpecies().getName().toLowerCase().contains("clefairy")) {
                    clefairyInParty++;
                }
            }
            if (clefairyInParty != 6) return false;

            class_238 searchBox = player.method_5829().method_1014(SEARCH_RADIUS);
            List<PokemonEntity> spawnedPokemons = player.method_37908().method_8390(
                    PokemonEntity.class, searchBox,
                    candidate -> candidate.method_35057() == player
                            && !candidate.isBattling()
                            && getPartyIndex(candidate, player) != 99
                            && !candidate.method_5782()
            );
            int clefairySpawned = 0;
            for (PokemonEntity entity : spawnedPokemons) {
                if (entity.getPokemon().getSpecies().getName().toLowerCase().contains("clefairy")) {
                    clefairySpawned++;
                }
            }
            return clefairySpawned == 6;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the first slot whose party member's UUID matches the entity's Pokemon UUID; 99 means
     * not in the party or the lookup threw. Callers exclude 99, and since it sorts after any real
     * slot it also orders followers.
     */
    private static int getPartyIndex(PokemonEntity entity, class_3222 player) {
        try {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            UUID entityUuid = entity.getPokemon().getUuid();
            for (int i = 0; i < party.size(); i++) {
                Pokemon p = party.get(i);
                if (p != null && p.getUuid().equals(entityUuid)) return i;
            }
            return 99;
        } catch (Exception e) {
            return 99;
        }
    }

    /**
     * Room one follower takes: its method_17681 plus 1, at least 1.5. E.g. 0.6 gives 1.6, 0.3
     * gives 1.5.
     */
    private static double getPokemonSpacing(PokemonEntity p) {
        return Math.max(1.5, p.method_17681() + 1.0);
    }

    /**
     * Returns the ideal slot for one follower. Dance and snack/hop circles centre on the player's
     * position; the lead, underwater, airborne and ground layouts build on basePos along
     * activeYaw. Each branch except the underwater one sets the height through
     * getAirborneOrSurfaceY.
     */
    public static class_243 calcFormationPos(
            class_1937 world, class_243 basePos, double activeYaw, Double lockedSnackYaw, int slotIndex, List<PokemonEntity> party,
            boolean isHoldingLead, boolean isHoldingSnack, boolean isHappyJump, boolean isMoonDanceActive, boolean isMoonDancePrep, long moonDanceAge,
            class_3222 player, boolean isPlayerAirborne, boolean isPokemonAirborne
    ) {
        // Player yaw in radians, used by the dance circles and as the snack circle's fallback when
        // no yaw was locked.
        double currentYaw = Math.toRadians(player.method_43078());

        if (isMoonDanceActive) {
            // The circle only rotates outside the spin phase of each dance cycle
            long effectiveAge = moonDanceAge - DANCE_PREP_TICKS;
            // Rotation time counts only non-spin ticks. E.g. effective age 500: two full cycles
            // give 2 * 168, plus min(52, 168), so 388 ticks or 19.4 seconds, and at 1 radian a
            // second the circle has turned 19.4 radians.
            long fullCycles = effectiveAge / DANCE_CYCLE_TICKS;
            long activeTicksInCurrentCycle = Math.min(effectiveAge % DANCE_CYCLE_TICKS, DANCE_SPIN_START);
            long totalActiveTicks = (fullCycles * DANCE_SPIN_START) + activeTicksInCurrentCycle;
            double time = totalActiveTicks / 20.0;

            // Slots are spaced evenly round the circle; the radius grows 0.2 per follower, giving
            // 4.2 for six.
            double angle = currentYaw + slotIndex * (Math.PI * 2 / Math.max(1, party.size())) + time * 1.0;
            double radius = 3.0 + party.size() * 0.2;

            class_243 offset = class_243.method_1030(0, (float) Math.toDegrees(angle)).method_1021(radius);
            double tx = player.method_23317() + offset.field_1352;
            double tz = player.method_23321() + offset.field_1350;

            double ty = getAirborneOrSurfaceY(world, tx, player.method_23318(), tz, isPokemonAirborne, isPlayerAirborne, slotIndex);
            return new class_243(tx, ty, tz);
        }

        // Prep uses the same circle without the time term, so followers take their places before
        // it starts to turn.
        if (isMoonDancePrep) {
            double angle = currentYaw + slotIndex * (Math.PI * 2 / Math.max(1, party.size()));
            double radius = 3.0 + party.size() * 0.2;
            class_243 offset = class_243.method_1030(0, (float) Math.toDegrees(angle)).method_1021(radius);
            double tx = player.method_23317() + offset.field_1352;
            double tz = player.method_23321() + offset.field_1350;
            double ty = getAirborneOrSurfaceY(world, tx, player.method_23318(), tz, isPokemonAirborne, isPlayerAirborne, slotIndex);
            return new class_243(tx, ty, tz);
        }

        if (!isHoldingSnack && !isHappyJump) {
            // Single file: each follower sits 0.5 plus the spacing of every follower ahead of it
            // behind basePos; e.g. three followers of spacing 1.5 sit at 0.5, 2.0 and 3.5.
            if (isHoldingLead) {
                double backwardDist = 0.5;
                for (int i = 0; i < slotIndex; i++) {
                    backwardDist += getPokemonSpacing(party.get(i));
                }
                double backAngle = activeYaw + Math.PI;
                class_243 offset = class_243.method_1030(0, (float) Math.toDegrees(backAngle)).method_1021(backwardDist);
                double tx = basePos.field_1352 + offset.field_1352;
                double tz = basePos.field_1350 + offset.field_1350;
                double ty = getAirborneOrSurfaceY(world, tx, basePos.field_1351, tz, isPokemonAirborne, isPlayerAirborne, slotIndex);
                return new class_243(tx, ty, tz);
            }

            // While the player's method_5869() holds, followers whose method_6094() holds get a 3D
            // layout around the player's look vector; the rest fall through to the later layouts
            // re-indexed among themselves.
            if (player.method_5869()) {
                List<PokemonEntity> waterParty = new ArrayList<>();
                List<PokemonEntity> surfaceParty = new ArrayList<>();
                for(PokemonEntity p : party) {
                    if (p.method_6094()) waterParty.add(p);
                    else surfaceParty.add(p);
                }

                PokemonEntity thisPokemon = party.get(slotIndex);
                if (thisPokemon.method_6094()) {
                    int waterIndex = waterParty.indexOf(thisPokemon);
                    int waterCount = waterParty.size();

                    class_243 fwd = player.method_5720();
                    class_243 right = fwd.method_1036(new class_243(0, 1, 0)).method_1029();
                    class_243 up = right.method_1036(fwd).method_1029();

                    double forwardOff = 0.0;
                    double rightOff = 0.0;
                    double upOff = 0.0;

                    // Fixed patterns for one to five such followers, as forward, right and up
                    // offsets in blocks; six or more sit on a 2.5-block ring 2.5 behind. E.g.
                    // three: two 1.5 to each side and 1 below, one 1.5 above.
                    if (waterCount == 1) {
                        forwardOff = -2.0;
                    } else if (waterCount == 2) {
                        forwardOff = -2.0;
                        rightOff = (waterIndex == 0) ? -1.5 : 1.5;
                    } else if (waterCount == 3) {
                        forwardOff = -2.0;
                        if (waterIndex == 0) { rightOff = -1.5; upOff = -1.0; }
                        else if (waterIndex == 1) { rightOff = 1.5; upOff = -1.0; }
                        else { rightOff = 0.0; upOff = 1.5; }
                    } else if (waterCount == 4) {
                        forwardOff = -2.0;
                        if (waterIndex == 0) { rightOff = 0.0; upOff = 2.0; }
                        else if (waterIndex == 1) { rightOff = 0.0; upOff = -2.0; }
                        else if (waterIndex == 2) { rightOff = -2.0; upOff = 0.0; }
                        else { rightOff = 2.0; upOff = 0.0; }
                    } else if (waterCount == 5) {
                        if (waterIndex == 0) { forwardOff = -2.0; rightOff = 0.0; upOff = 2.5; }
                        else if (waterIndex == 1) { forwardOff = -2.0; rightOff = 0.0; upOff = -2.5; }
                        else if (waterIndex == 2) { forwardOff = -2.0; rightOff = -2.5; upOff = 0.0; }
                        else if (waterIndex == 3) { forwardOff = -2.0; rightOff = 2.5; upOff = 0.0; }
                        else { forwardOff = -3.5; rightOff = 0.0; upOff = 0.0; }
                    } else {
                        forwardOff = -2.5;
                        double angle = waterIndex * (Math.PI * 2.0 / waterCount);
                        rightOff = Math.cos(angle) * 2.5;
                        upOff = Math.sin(angle) * 2.5;
                    }

                    // Each follower drifts up to 0.4 blocks on each axis with periods from world
                    // time, phase-shifted by its method_5628 value so neighbours drift out of
                    // step.
                    long time = world.method_8510();
                    int id = thisPokemon.method_5628();

                    double driftX = Math.sin((time + id * 10) * 0.05) * 0.4;
                    double driftY = Math.cos((time + id * 20) * 0.03) * 0.4;
                    double driftZ = Math.sin((time + id * 15) * 0.04) * 0.4;

                    rightOff += driftX;
                    upOff += driftY;
                    forwardOff += driftZ;

                    class_243 totalOffset = fwd.method_1021(forwardOff).method_1019(right.method_1021(rightOff)).method_1019(up.method_1021(upOff));
                    // This target is returned as it is, with no surface check.
                    return basePos.method_1019(totalOffset);
                } else {
                    // Followers left out of the underwater layout continue with their index among
                    // themselves and that shorter list.
                    slotIndex = surfaceParty.indexOf(thisPokemon);
                    party = surfaceParty;
                }
            }

            // Airborne chevron: slot 0 leads and later slots step back and out. Each rank past
            // backMult 1 adds 1.5 blocks back, and the side offset is rightMult times 1.5. E.g.
            // slot 1 of four with spacing 1.5: back 0.5 + 1.5 + 0.75 = 2.75, side -2.25.
            if (isPlayerAirborne) {
                int count = party.size();
                double backMult = 0.0;
                double rightMult = 0.0;

                if (count == 1) {
                    backMult = 1.0; rightMult = 0.0;
                } else if (count == 2) {
                    backMult = 1.0; rightMult = (slotIndex == 0) ? -1.0 : 1.0;
                } else if (count == 3) {
                    if (slotIndex == 0) { backMult = 1.0; rightMult = 0.0; }
                    else if (slotIndex == 1) { backMult = 2.0; rightMult = -1.5; }
                    else { backMult = 2.0; rightMult = 1.5; }
                } else if (count == 4) {
                    if (slotIndex == 0) { backMult = 1.0; rightMult = 0.0; }
                    else if (slotIndex == 1) { backMult = 2.0; rightMult = -1.5; }
                    else if (slotIndex == 2) { backMult = 2.0; rightMult = 1.5; }
                    else { backMult = 3.0; rightMult = 0.0; }
                } else if (count == 5) {
                    if (slotIndex == 0) { backMult = 1.0; rightMult = 0.0; }
                    else if (slotIndex == 1) { backMult = 2.0; rightMult = -1.5; }
                    else if (slotIndex == 2) { backMult = 2.0; rightMult = 1.5; }
                    else if (slotIndex == 3) { backMult = 2.5; rightMult = -3.0; }
                    else { backMult = 2.5; rightMult = 3.0; }
                } else {
                    if (slotIndex == 0) { backMult = 1.0; rightMult = 0.0; }
                    else if (slotIndex == 1) { backMult = 2.0; rightMult = -1.5; }
                    else if (slotIndex == 2) { backMult = 2.0; rightMult = 1.5; }
                    else if (slotIndex == 3) { backMult = 2.5; rightMult = -3.5; }
                    else if (slotIndex == 4) { backMult = 2.5; rightMult = 3.5; }
                    else { backMult = 3.0; rightMult = 0.0; }
                }

                double backwardDist = 0.5 + (backMult - 1.0) * 1.5 + (getPokemonSpacing(party.get(slotIndex)) / 2.0);
                double rightDist = rightMult * 1.5;

                double backAngle = activeYaw + Math.PI;
                double rightAngle = backAngle - Math.PI / 2.0;

                class_243 backOffset = class_243.method_1030(0, (float) Math.toDegrees(backAngle)).method_1021(backwardDist);
                class_243 rightOffset = class_243.method_1030(0, (float) Math.toDegrees(rightAngle)).method_1021(rightDist);

                double tx = basePos.field_1352 + backOffset.field_1352 + rightOffset.field_1352;
                double tz = basePos.field_1350 + backOffset.field_1350 + rightOffset.field_1350;

                // The follower is passed as airborne and, since the player is airborne in this
                // branch, no 0.7 is added, so slots sit at basePos's height.
                double ty = getAirborneOrSurfaceY(world, tx, basePos.field_1351, tz, true, isPlayerAirborne, slotIndex);
                return new class_243(tx, ty, tz);
            }

            // Ground formation: rows of four behind the anchor, centred on the row width
            int row = slotIndex / 4;
            // endIdx is clipped to the list size, so a short last row is centred on its own width.
            int startIdx = row * 4;
            int endIdx = Math.min(party.size(), startIdx + 4);

            List<Integer> rowIndices = new ArrayList<>();
            for (int i = startIdx; i < endIdx; i++) {
                rowIndices.add(i);
            }

            // In the second row the first two entries swap sides. E.g. six followers of spacing
            // 1.5: row 1 is [5, 4], width 3.0, so slot 5 gets offset -0.75 and slot 4 +0.75.
            if (row == 1 && rowIndices.size() >= 2) {
                Collections.swap(rowIndices, 0, 1);
            }

            double totalRowWidth = 0.0;
            for (int idx : rowIndices) {
                totalRowWidth += getPokemonSpacing(party.get(idx));
            }

            // The offset is the centre of this follower's share: start at minus half the row
            // width, add the widths of the entries before it, then half its own.
            double currentOffsetX = -totalRowWidth / 2.0;
            for (int idx : rowIndices) {
                if (idx == slotIndex) {
                    break;
                }
                currentOffsetX += getPokemonSpacing(party.get(idx));
            }

            currentOffsetX += getPokemonSpacing(party.get(slotIndex)) / 2.0;

            // The first row sits 0.5 behind basePos; any later row sits at 0.5 plus the widest
            // spacing among the first four followers, at least 1.5, e.g. 2.0 with small followers.
            double backwardDist = 0.5;
            if (row > 0) {
                double maxInRow0 = 1.5;
                for (int i = 0; i < Math.min(party.size(), 4); i++) {
                    maxInRow0 = Math.max(maxInRow0, getPokemonSpacing(party.get(i)));
                }
                backwardDist += maxInRow0;
            }

            // Back is the heading plus half a turn; the sideways axis is a quarter turn from back.
            double backAngle = activeYaw + Math.PI;
            double rightAngle = backAngle - Math.PI / 2.0;

            class_243 backOffset = class_243.method_1030(0, (float) Math.toDegrees(backAngle)).method_1021(backwardDist);
            class_243 rightOffset = class_243.method_1030(0, (float) Math.toDegrees(rightAngle)).method_1021(currentOffsetX);

            double tx = basePos.field_1352 + backOffset.field_1352 + rightOffset.field_1352;
            double tz = basePos.field_1350 + backOffset.field_1350 + rightOffset.field_1350;

            double ty = getAirborneOrSurfaceY(world, tx, basePos.field_1351, tz, isPokemonAirborne, isPlayerAirborne, slotIndex);
            return new class_243(tx, ty, tz);
        }

        // Snack and hop circle, faced along the locked snack yaw: one follower at that yaw, two at
        // plus and minus 30 degrees, three at -45, 0 and 45, four at plus and minus 60 and 20,
        // five or more spread evenly all the way round.
        int count = party.size();
        double angleOffset = 0.0;
        double baseSnackYaw = (lockedSnackYaw != null) ? lockedSnackYaw : currentYaw;

        if (count == 1) angleOffset = 0.0;
        else if (count == 2) angleOffset = (slotIndex == 0) ? -Math.PI / 6 : Math.PI / 6;
        else if (count == 3) {
            if (slotIndex == 0) angleOffset = -Math.PI / 4;
            else if (slotIndex == 1) angleOffset = 0.0;
            else angleOffset = Math.PI / 4;
        }
        else if (count == 4) {
            if (slotIndex == 0) angleOffset = -Math.PI / 3;
            else if (slotIndex == 1) angleOffset = -Math.PI / 9;
            else if (slotIndex == 2) angleOffset = Math.PI / 9;
            else angleOffset = Math.PI / 3;
        }
        else {
            angleOffset = slotIndex * (Math.PI * 2 / count);
        }

        double finalYaw = baseSnackYaw + angleOffset;
        // Radius 2.0 for up to four followers, then 2.2 plus 0.1 each: 2.7 for five, 2.8 for six.
        double radius = count <= 4 ? 2.0 : 2.2 + count * 0.1;
        class_243 offset = class_243.method_1030(0, (float) Math.toDegrees(finalYaw)).method_1021(radius);
        double tx = player.method_23317() + offset.field_1352;
        double tz = player.method_23321() + offset.field_1350;
        double ty = getAirborneOrSurfaceY(world, tx, player.method_23318(), tz, isPokemonAirborne, isPlayerAirborne, slotIndex);
        return new class_243(tx, ty, tz);
    }

    /**
     * Airborne followers keep startY, raised by 0.7 when the player is not airborne; grounded
     * followers take the surface scan.
     */
    private static double getAirborneOrSurfaceY(class_1937 world, double tx, double startY, double tz, boolean isPokemonAirborne, boolean isPlayerAirborne, int slotIndex) {
        if (isPokemonAirborne) {
            double hoverY = startY;
            if (!isPlayerAirborne) {
                hoverY += 0.7;
            }
            return hoverY;
        } else {
            return findSurfaceY(world, tx, startY, tz);
        }
    }

    /**
     * Blocks of class_2397 never count as floor or as obstruction; every other block state is
     * judged by method_26212.
     */
    private static boolean isSolidForFollow(class_2680 state, class_1937 world, class_2338 pos) {
        if (state.method_26204() instanceof class_2397) return false;
        return state.method_26212(world, pos);
    }

    /**
     * Scans eleven levels from 4 above to 6 below startY's block and returns the highest where the
     * block below is solid and the feet and head blocks are not; e.g. startY 64.5 checks 68 down
     * to 58. With no match it returns startY unchanged, fraction included.
     */
    private static double findSurfaceY(class_1937 world, double tx, double startY, double tz) {
        int xi = (int) Math.floor(tx);
        int zi = (int) Math.floor(tz);
        int baseY = (int) Math.floor(startY);
        for (int dy = 4; dy >= -6; dy--) {
            int yi = baseY + dy;
            class_2338 floor = new class_2338(xi, yi - 1, zi);
            class_2338 feet = new class_2338(xi, yi, zi);
            class_2338 head = new class_2338(xi, yi + 1, zi);
            if (isSolidForFollow(world.method_8320(floor), world, floor) && !isSolidForFollow(world.method_8320(feet), world, feet) && !isSolidForFollow(world.method_8320(head), world, head)) {
                return yi;
            }
        }
        return startY;
    }

    /**
     * Eight particles around the middle of the entity's height; the far teleport calls it before
     * and after the move so both ends show.
     */
    public static void spawnPoofEffect(class_3218 world, PokemonEntity pokemon) {
        double x = pokemon.method_23317();
        double y = pokemon.method_23318() + pokemon.method_17682() / 2.0;
        double z = pokemon.method_23321();
        world.method_14199(class_2398.field_11203, x, y, z, 8, 0.3, 0.3, 0.3, 0.05);
    }

    /**
     * Called on server stop; per-pair state, toggles, dance and hop stamps, feed counters,
     * anchors, speeds, walk totals and attack ticks all start empty afterwards.
     */
    private void clearAll() {
        lastTeleportTick.clear();
        lastSmoothedTarget.clear();
        lastJumpTick.clear();
        lastPathfindTick.clear();
        seenThisCycle.clear();
        STRICT_MODE_PLAYERS.clear();
        MOON_DANCE_PLAYERS.clear();
        HAPPY_FEED_PLAYERS.clear();
        FEED_COUNTER.clear();
        LAST_FEED_TICK.clear();
        DAILY_FEED_COUNT.clear();
        LAST_FEED_DAY.clear();
        playerPosLastTick.clear();
        playerSpeedRealTime.clear();
        anchorLockPos.clear();
        anchorYaw.clear();
        snackLockedYaw.clear();
        POKEMON_WALK_DISTANCE.clear();
        lastPlayerAttackedTickMap.clear();
        lastPokemonAttackedTickMap.clear();
    }

    /**
     * Keys per-follower state by both player and follower entity, so one player's data never mixes
     * with another's and pruning can look the player part up in a world.
     */
    private record StateKey(UUID playerUid, UUID pokemonUid) {}
}
