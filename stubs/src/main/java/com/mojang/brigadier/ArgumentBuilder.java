// Stand-in for Brigadier's literal and argument builders; each builder is also its node in the command tree.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArgumentBuilder<S> {
    private final String name;
    private final StringArgumentType type; // null for a literal
    final List<ArgumentBuilder<S>> children = new ArrayList<>();
    Command<S> command;
    private SuggestionProvider<S> suggestions;

    public ArgumentBuilder(String name, StringArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public ArgumentBuilder<S> suggests(SuggestionProvider<S> suggestions) {
        this.suggestions = suggestions;
        return this;
    }

    /** Reads this node's word at start, keeping an argument's value; returns where the word ends, or -1. */
    int parse(String input, int start, Map<String, Object> arguments) {
        int end;
        if (type == null) {
            end = input.startsWith(name, start) ? start + name.length() : -1;
        } else {
            StringBuilder value = new StringBuilder();
            end = type.parse(input, start, value);
            // The value is stored even when parsing fails, unlike Brigadier, which records an
            // argument only once it parses.
            arguments.put(name, value.toString());
        }
        return end >= 0 && (end == input.length() || input.charAt(end) == ' ') ? end : -1;
    }

    void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (type == null) {
            // Only the typed part is lowercased here, whereas Brigadier lowercases the literal as
            // well.
            if (name.startsWith(builder.getRemaining().toLowerCase())) {
                builder.suggest(name);
            }
        } else if (suggestions != null) {
            suggestions.getSuggestions(context, builder);
        }
    }
}
