package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Brigadier's CommandDispatcher: a tree of literal and argument nodes, run word by
 * word. A node whose requirement the source fails is not there for it.
 */
public class CommandDispatcher<S> {
    private final ArgumentBuilder.Node<S> root = new ArgumentBuilder.Node<>();

    public void register(LiteralArgumentBuilder<S> command) {
        root.children.add(command.build());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder.Node<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Each argument takes one space-split word here; Brigadier's arguments read the input
        // string and may span more.
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder.Node<S> next = null;
            for (ArgumentBuilder.Node<S> child : node.children) {
                if (child.requirement.test(source) && child.type == null && child.name.equals(word)) next = child;
            }
            for (ArgumentBuilder.Node<S> child : node.children) {
                if (next == null && child.requirement.test(source) && child.type != null) {
                    // A failed parse throws here; Brigadier would try the other branches.
                    arguments.put(child.name, child.type.parse(word));
                    next = child;
                }
            }
            if (next == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            node = next;
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
