/*
 * Tests the /followme command. Each setting is set at permission level 2, and the test checks the
 * reply text and the key it writes to followme.json. Out-of-range values and too low a permission
 * throw CommandSyntaxException and leave the file untouched.
 */
package com.ixvafen.followme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** /followme sets a config value and saves the config file. */
class CommandTest extends ModTest {
    @Test
    void setsEachValueSavesAndAnswers() throws Exception {
        // Level 2 is enough. The feedback list holds the reply sent to the player.
        assertEquals(List.of("Friendship steps set to 100"), host.command(player, 2, "followme friendship_steps 100").feedback);
        assertEquals(List.of("Friendship amount set to 0"), host.command(player, 2, "followme friendship_amount 0").feedback);
        assertEquals(List.of("Battle detector set to false"), host.command(player, 2, "followme battle_detector false").feedback);
        // The saved keys differ from the command names: friendship_steps goes to
        // stepsForFriendship, friendship_amount to friendshipPerSteps, and battle_detector to
        // enableBattleDetector.
        JsonObject saved = JsonParser.parseString(Files.readString(configDir.resolve("followme.json"))).getAsJsonObject();
        assertEquals(100, saved.get("stepsForFriendship").getAsInt());
        assertEquals(0, saved.get("friendshipPerSteps").getAsInt());
        assertFalse(saved.get("enableBattleDetector").getAsBoolean());
    }

    @Test
    void refusesValuesOutOfRangeAndPlayersWithoutPermission() throws Exception {
        String before = Files.readString(configDir.resolve("followme.json"));
        // Each refused value sits beside an accepted one. Steps 9 and 10001 fail while 100 and
        // 10000 pass, and amount 101 fails while 0 passes.
        for (String command : List.of("followme friendship_steps 9", "followme friendship_steps 10001", "followme friendship_amount 101")) {
            assertThrows(CommandSyntaxException.class, () -> host.command(player, 2, command));
        }
        // Level 1 is too low for the command.
        assertThrows(CommandSyntaxException.class, () -> host.command(player, 1, "followme friendship_steps 100"));
        // None of the refused commands wrote the file.
        assertEquals(before, Files.readString(configDir.resolve("followme.json")));
        // Level 4 is also allowed, and 10000 is accepted as the top step value.
        assertTrue(host.command(player, 4, "followme friendship_steps 10000").feedback.get(0).endsWith("10000"));
    }
}
