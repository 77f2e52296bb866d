/*
 * Registers the client-side /blazechat command tree through Fabric's registration callback. The
 * enable and disable subcommands set ChatFilter.filteringEnabled directly. The keyword and mode
 * subcommands go through BlazeChatConfig, which saves each change to disk. Three suggestion
 * providers feed tab completion: live player names for adding, stored keywords for removing, and
 * the two mode words. Each handler replies with feedback text built from class_2561 pieces.
 */
package com.prinoro.blazechat.client;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.prinoro.blazechat.BlazeChatConfig;
import com.prinoro.blazechat.FilterMode;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class BlazeChatCommands {

    /**
     * The class_124 constant is joined through its string form ahead of the text;
     * BlazeChatSettings defines the same two strings.
     */
    private static final String ENABLED_TEXT = class_124.field_1060 + "BlazeChat: Enabled";
    private static final String DISABLED_TEXT = class_124.field_1061 + "BlazeChat: Disabled";

/**
 * Suggests names for addkeyword, matched by case-insensitive prefix, so typing "ste" offers
 * "Steve" while keeping its original case.
 */
private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_ONLINE_PLAYERS = (context, builder) -> {
    class_310 client = class_310.method_1551();
    // When either of these is null, nothing is suggested and an empty suggestion set is returned.
    if (client.field_1724 != null && client.method_1562() != null) {
        String input = builder.getRemaining().toLowerCase();
        client.method_1562().method_2880().forEach(entry -> {
            String name = entry.method_2966().getName();
            if (name.toLowerCase().startsWith(input)) {
                builder.suggest(name);
            }
        });
    }
    return builder.buildFuture();
};

    /**
     * Offers stored keywords for removekeyword. The stored keywords are already lowercase, so the
     * suggestions are lowercase too.
     */
    private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_NAMES = (context, builder) -> {
        String input = builder.getRemaining().toLowerCase();
        BlazeChatConfig.getNames().forEach(name -> {
            if (name.toLowerCase().startsWith(input)) {
                builder.suggest(name);
            }
        });
        return builder.buildFuture();
    };

    /**
     * Offers only the mode words that start with the typed text; an empty input offers both.
     */
    private static final SuggestionProvider<FabricClientCommandSource> SUGGEST_MODES = (context, builder) -> {
        String input = builder.getRemaining().toLowerCase();
        if ("whitelist".startsWith(input)) {
            builder.suggest("whitelist");
        }
        if ("blacklist".startsWith(input)) {
            builder.suggest("blacklist");
        }
        return builder.buildFuture();
    };

    /**
     * Only adds a listener; the tree is built when Fabric fires the callback.
     * StringArgumentType.string() takes one word or a quoted phrase, so a keyword with spaces must
     * be quoted.
     */
    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
            dispatcher.register(ClientCommandManager.literal("blazechat")
                // Enable Command
                .then(ClientCommandManager.literal("enable")
                    .executes(context -> {
                        // Flips only the in-memory flag. BlazeChatConfig does not store it, so
                        // filtering starts off again on each launch, since ChatFilter initializes
                        // it to false.
                        ChatFilter.filteringEnabled = true;
                        context.getSource().sendFeedback(class_2561.method_43470(ENABLED_TEXT));
                        return 1;
                    })
                )
                // Disable Command
                .then(ClientCommandManager.literal("disable")
                    .executes(context -> {
                        // Same in-memory flag as enable; the keyword list and mode are left
                        // untouched.
                        ChatFilter.filteringEnabled = false;
                        context.getSource().sendFeedback(class_2561.method_43470(DISABLED_TEXT));
                        return 1;
                    })
                )
                // Add Name Command
                .then(ClientCommandManager.literal("addkeyword")
                    .then(ClientCommandManager.argument("name", StringArgumentType.string())
                        .suggests(SUGGEST_ONLINE_PLAYERS)
                        .executes(context -> addName(context, StringArgumentType.getString(context, "name")))
                    )
                )
                // Remove Name Command
                .then(ClientCommandManager.literal("removekeyword")
                    .then(ClientCommandManager.argument("name", StringArgumentType.string())
                        .suggests(SUGGEST_NAMES)
                        .executes(context -> removeName(context, StringArgumentType.getString(context, "name")))
                    )
                )
                // List Names Command
                .then(ClientCommandManager.literal("listkeywords")
                    .executes(BlazeChatCommands::listNames)
                )
                // Mode Command
                .then(ClientCommandManager.literal("mode")
                    .executes(BlazeChatCommands::showCurrentMode) // /blazechat mode
                    .then(ClientCommandManager.argument("mode", StringArgumentType.string())
                        .suggests(SUGGEST_MODES)
                        .executes(context -> setModeCommand(context, StringArgumentType.getString(context, "mode"))) // /blazechat mode <mode>
                    )
                )
        ));
    }

    private static int showCurrentMode(CommandContext<FabricClientCommandSource> context) {
        // Any mode other than WHITELIST is reported as Blacklist.
        String modeName = BlazeChatConfig.getFilterMode() == FilterMode.WHITELIST ? "Whitelist" : "Blacklist";
        context.getSource().sendFeedback(class_2561.method_43470("Current mode: " + modeName).method_27694(style -> style.method_10977(class_124.field_1076)));
        return 1;
    }

    private static int setModeCommand(CommandContext<FabricClientCommandSource> context, String modeInput) {
        // Lowercased first, so "WhiteList" and "BLACKLIST" are both accepted.
        String mode = modeInput.toLowerCase();
        FilterMode newMode;
        String modeName;

        switch (mode) {
            case "whitelist":
                newMode = FilterMode.WHITELIST;
                modeName = "Whitelist";
                break;
            case "blacklist":
                newMode = FilterMode.BLACKLIST;
                modeName = "Blacklist";
                break;
            // An unknown word returns 0 and leaves the saved mode unchanged.
            default:
                context.getSource().sendFeedback(class_2561.method_43470("Invalid mode. Use 'whitelist' or 'blacklist'.").method_27694(style -> style.method_10977(class_124.field_1061)));
                return 0;
        }

        // Saves to disk at once; ChatFilter reads the new mode on the next message.
        BlazeChatConfig.setFilterMode(newMode);
        context.getSource().sendFeedback(class_2561.method_43470("BlazeChat filter mode set to " + modeName + ".").method_27694(style -> style.method_10977(class_124.field_1054)));
        return 1;
    }

    private static int addName(CommandContext<FabricClientCommandSource> context, String name) {
        // The config stores the lowercased name, but the feedback echoes the text as typed, so
        // "Added 'Steve'" is stored as "steve".
        BlazeChatConfig.addName(name);
        context.getSource().sendFeedback(
            class_2561.method_43470("Added '").method_27694(style -> style.method_10977(class_124.field_1060))
                .method_10852(class_2561.method_43470(name).method_27694(style -> style.method_10977(class_124.field_1075)))
                .method_10852(class_2561.method_43470("' to the list.").method_27694(style -> style.method_10977(class_124.field_1060)))
        );
        return 1;
    }

    private static int removeName(CommandContext<FabricClientCommandSource> context, String name) {
        // The lookup is case-insensitive through BlazeChatConfig.removeName, and the file is
        // written only on success.
        if (BlazeChatConfig.removeName(name)) {
            context.getSource().sendFeedback(
                class_2561.method_43470("Removed '").method_27694(style -> style.method_10977(class_124.field_1061))
                    .method_10852(class_2561.method_43470(name).method_27694(style -> style.method_10977(class_124.field_1075)))
                    .method_10852(class_2561.method_43470("' from the list.").method_27694(style -> style.method_10977(class_124.field_1061)))
            );
        } else {
            context.getSource().sendFeedback(
                class_2561.method_43470("'").method_27694(style -> style.method_10977(class_124.field_1061))
                    .method_10852(class_2561.method_43470(name).method_27694(style -> style.method_10977(class_124.field_1075)))
                    .method_10852(class_2561.method_43470("' not found in the list.").method_27694(style -> style.method_10977(class_124.field_1061)))
            );
        }
        // Returns 1 even when the name was not found; the miss shows only in the feedback text.
        return 1;
    }

    /**
     * Sends a header and then one line per keyword; with an empty set, only the header appears.
     */
    private static int listNames(CommandContext<FabricClientCommandSource> context) {
        context.getSource().sendFeedback(class_2561.method_43470("BlazeChat Added Keywords:-").method_27694(style -> style.method_10977(class_124.field_1054)));
        // Iterates the live HashSet, so the order is unspecified and not alphabetical.
        for (String name : BlazeChatConfig.getNames()) {
            context.getSource().sendFeedback(class_2561.method_43470("- ").method_27694(style -> style.method_10977(class_124.field_1065))
                .method_10852(class_2561.method_43470(name).method_27694(style -> style.method_10977(class_124.field_1075)))
            );
        }
        return 1;
    }
}
