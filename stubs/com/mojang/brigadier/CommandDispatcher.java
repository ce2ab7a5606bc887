// Stand-in for Brigadier: a plain replacement written from the mod's calls, not the real class.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    // One way of reading the input: the nodes matched, the argument values, where reading stopped
    // and, when nothing further matched, why each candidate child failed.
    private static final class Parse<S> {
        final List<CommandNode<S>> nodes;
        final Map<String, Object> arguments;
        final StringReader reader;
        final Map<CommandNode<S>, CommandSyntaxException> errors;

        Parse(List<CommandNode<S>> nodes, Map<String, Object> arguments, StringReader reader,
              Map<CommandNode<S>, CommandSyntaxException> errors) {
            this.nodes = nodes;
            this.arguments = arguments;
            this.reader = reader;
            this.errors = errors;
        }
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        return (LiteralCommandNode<S>) root.getChild(command.getLiteral());
    }

    /**
     * Unlike Brigadier, whose execute follows a node's redirect and can fork to run a command once
     * per source, this stub runs only the last matched node's command, once, and returns its
     * result.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parseNodes(root, new StringReader(input), source, new ArrayList<>(), new LinkedHashMap<>());
        int cursor = parse.reader.getCursor();
        if (parse.reader.canRead()) {
            if (parse.errors.size() == 1) {
                throw parse.errors.values().iterator().next();
            }
            if (parse.nodes.isEmpty()) {
                throw new CommandSyntaxException("Unknown command", input, cursor);
            }
            throw new CommandSyntaxException("Incorrect argument for command", input, cursor);
        }
        Command<S> command = parse.nodes.isEmpty() ? null : parse.nodes.get(parse.nodes.size() - 1).getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown command", input, cursor);
        }
        return command.run(new CommandContext<>(source, input, parse.arguments, parse.nodes, command));
    }

    private Parse<S> parseNodes(CommandNode<S> node, StringReader original, S source,
                                List<CommandNode<S>> nodes, Map<String, Object> arguments) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<Parse<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : relevantNodes(node, original)) {
            if (!child.canUse(source)) {
                continue;
            }
            StringReader reader = new StringReader(original);
            Object value;
            try {
                value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw reader.error("Expected whitespace to end one argument, but found trailing data");
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            List<CommandNode<S>> childNodes = new ArrayList<>(nodes);
            childNodes.add(child);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            if (child instanceof ArgumentCommandNode) {
                childArguments.put(child.getName(), value);
            }
            // Brigadier descends past a redirecting child with one character left; this stub
            // always needs two and never follows redirects.
            if (reader.canRead(2)) {
                reader.skip();
                potentials.add(parseNodes(child, reader, source, childNodes, childArguments));
            } else {
                potentials.add(new Parse<>(childNodes, childArguments, reader, new LinkedHashMap<>()));
            }
        }
        if (potentials.isEmpty()) {
            return new Parse<>(nodes, arguments, original, errors);
        }
        // Prefer a reading that used the whole input, then one without errors.
        return potentials.stream()
            .min(Comparator.<Parse<S>>comparingInt(p -> p.reader.canRead() ? 1 : 0)
                .thenComparingInt(p -> p.errors.isEmpty() ? 0 : 1))
            .get();
    }

    // A literal named by the next word wins; otherwise every argument child is tried.
    private List<CommandNode<S>> relevantNodes(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        String word = space < 0 ? rest : rest.substring(0, space);
        List<CommandNode<S>> result = new ArrayList<>();
        CommandNode<S> literal = node.getChild(word);
        if (literal instanceof LiteralCommandNode) {
            result.add(literal);
            return result;
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode) {
                result.add(child);
            }
        }
        return result;
    }
}
