// Stand-in for Mojang's brigadier (not the project's code): parses what is typed against the registered
// tree, checks each node's requirement, runs the command found, and lists suggestions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Parses and runs in one call with no redirects or forks; brigadier also exposes parse, which
     * returns ParseResults that its execute can take.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        StringReader reader = new StringReader(input);
        CommandNode<S> node = parse(root, reader, source, arguments);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Follows the children that parse, literals first, to a node with a command at the end of the input. */
    private CommandNode<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        // Keeps the error found furthest into the input, whereas brigadier's execute throws a
        // child's own error only when exactly one child failed, and a general unknown-command or
        // incorrect-argument error otherwise.
        CommandSyntaxException best = null;
        int start = reader.getCursor();
        for (CommandNode<S> child : ordered(node)) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            Map<String, Object> parsed = new LinkedHashMap<>(arguments);
            try {
                readNode(child, reader, parsed);
                if (!reader.canRead()) {
                    if (child.getCommand() == null) {
                        throw new CommandSyntaxException("Unknown or incomplete command", reader);
                    }
                    arguments.putAll(parsed);
                    return child;
                }
                reader.skip();
                CommandNode<S> found = parse(child, reader, source, parsed);
                arguments.putAll(parsed);
                return found;
            } catch (CommandSyntaxException e) {
                // The error found furthest into the input is the one reported.
                if (best == null || e.getCursor() > best.getCursor()) {
                    best = e;
                }
            }
        }
        reader.setCursor(start);
        throw best != null ? best : new CommandSyntaxException("Unknown or incomplete command", reader);
    }

    private void readNode(CommandNode<S> child, StringReader reader, Map<String, Object> parsed) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (child.getType() == null) {
            if (!reader.readUnquotedString().equals(child.getName())) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Unknown or incomplete command", reader);
            }
        } else {
            parsed.put(child.getName(), child.getType().parse(reader));
        }
        if (reader.canRead() && reader.peek() != ' ') {
            throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader);
        }
    }

    private List<CommandNode<S>> ordered(CommandNode<S> node) {
        List<CommandNode<S>> children = new ArrayList<>();
        node.getChildren().stream().filter(c -> c.getType() == null).forEach(children::add);
        node.getChildren().stream().filter(c -> c.getType() != null).forEach(children::add);
        return children;
    }

    /** The suggestions for the last word of the input, from every usable child of the node before it. */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int lastSpace = input.lastIndexOf(' ');
        String partial = input.substring(lastSpace + 1);
        CommandNode<S> node = root;
        Map<String, Object> arguments = new LinkedHashMap<>();
        StringReader reader = new StringReader(input.substring(0, Math.max(lastSpace, 0)));
        while (lastSpace >= 0 && reader.canRead()) {
            CommandNode<S> next = null;
            int start = reader.getCursor();
            for (CommandNode<S> child : ordered(node)) {
                if (!child.canUse(source)) {
                    continue;
                }
                reader.setCursor(start);
                try {
                    readNode(child, reader, arguments);
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    // another child may parse
                }
            }
            if (next == null) {
                return List.of();
            }
            node = next;
            if (reader.canRead()) {
                reader.skip();
            }
        }
        SuggestionsBuilder builder = new SuggestionsBuilder(partial);
        CommandContext<S> context = new CommandContext<>(source, arguments);
        for (CommandNode<S> child : ordered(node)) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child.getType() == null) {
                if (child.getName().startsWith(partial)) {
                    builder.suggest(child.getName());
                }
            } else if (child.getCustomSuggestions() != null) {
                child.getCustomSuggestions().getSuggestions(context, builder).join().getList().forEach(builder::suggest);
            } else {
                child.getType().listSuggestions(context, builder).join().getList().forEach(builder::suggest);
            }
        }
        return builder.build().getList();
    }
}
