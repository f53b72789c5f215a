/*
 * Feedback only goes into the list and broadcastToOps is ignored, unlike Minecraft, which sends it
 * out and may also tell operators.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Stand-in for Minecraft's ServerCommandSource (class_2168): a player with a permission level. */
public class class_2168 {
    private final class_3222 player;
    private final int level;
    public final List<String> feedback = new ArrayList<>();

    public class_2168(class_3222 player, int level) {
        this.player = player;
        this.level = level;
    }

    /** hasPermissionLevel. */
    public boolean method_9259(int required) {
        return level >= required;
    }

    /** sendFeedback. */
    public void method_9226(Supplier<class_2561> text, boolean broadcastToOps) {
        feedback.add(text.get().getString());
    }
}
