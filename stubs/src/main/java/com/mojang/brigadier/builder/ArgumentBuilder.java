package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Stand-in for Brigadier's ArgumentBuilder: builds one node of the command tree. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final Node<S> node = new Node<>();

    ArgumentBuilder(String name, ArgumentType<?> type) {
        node.name = name;
        node.type = type;
    }

    @SuppressWarnings("unchecked")
    public T then(ArgumentBuilder<S, ?> child) {
        node.children.add(child.build());
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T requires(Predicate<S> requirement) {
        node.requirement = requirement;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T executes(Command<S> command) {
        node.command = command;
        return (T) this;
    }

    public Node<S> build() {
        return node;
    }

    /** A node: a literal when type is null, else an argument; the root has neither name nor type. */
    public static final class Node<S> {
        public String name;
        public ArgumentType<?> type;
        public Predicate<S> requirement = s -> true;
        public Command<S> command;
        public final List<Node<S>> children = new ArrayList<>();
    }
}
