// Stand-in for Brigadier's CommandDispatcher: parses a typed command against the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs the command that the input names and returns its result; throws when it does not parse. */
    public int execute(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S>> path = new ArrayList<>(List.of(root));
        follow(input, path, arguments, false);
        Command<S> command = path.get(path.size() - 1).command;
        if (command == null) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    /** The completions for the last word of the input. */
    public List<String> getCompletionSuggestions(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S>> path = new ArrayList<>(List.of(root));
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(follow(input, path, arguments, true)));
        CommandContext<S> context = new CommandContext<>(source, arguments);
        path.get(path.size() - 1).children.forEach(child -> child.listSuggestions(context, builder));
        return builder.buildFuture().join();
    }

    /** Follows the input down the tree word by word, completing stops before the last word; returns where it stopped. */
    private int follow(String input, List<ArgumentBuilder<S>> path, Map<String, Object> arguments, boolean completing) {
        int pos = 0;
        words:
        while (pos < input.length()) {
            for (ArgumentBuilder<S> child : path.get(path.size() - 1).children) {
                int end = child.parse(input, pos, arguments);
                if (end >= 0 && !(completing && end == input.length())) {
                    path.add(child);
                    pos = Math.min(end + 1, input.length());
                    continue words;
                }
            }
            if (!completing) {
                throw new IllegalArgumentException("Unknown or incomplete command: " + input);
            }
            break;
        }
        return pos;
    }
}
