// Stand-in for Brigadier's StringArgumentType.string(): one word, or a "quoted string" with \" and \\ escapes.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType {
    public static StringArgumentType string() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /** Appends the value read at start to value; returns where it ends, or -1. */
    public int parse(String input, int start, StringBuilder value) {
        if (start < input.length() && input.charAt(start) == '"') {
            for (int i = start + 1; i < input.length(); i++) {
                char c = input.charAt(i);
                if (c == '"') {
                    return i + 1;
                }
                value.append(c == '\\' && i + 1 < input.length() ? input.charAt(++i) : c);
            }
            return -1;
        }
        int end = input.indexOf(' ', start);
        end = end < 0 ? input.length() : end;
        value.append(input, start, end);
        return end > start ? end : -1;
    }
}
