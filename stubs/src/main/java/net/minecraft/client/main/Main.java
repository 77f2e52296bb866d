// Stand-in game client (the host), not the game: loads the mod through fabric.mod.json, starts connected
// to a server as the local player "Player", then runs one typed action a line until the input ends.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_746;

public final class Main {
    public static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    private static final FabricClientCommandSource SOURCE = message -> System.out.println(message.getString());

    /**
     * The game's Main.main parses launch options and starts the game. This one instead runs each
     * line of standard input as one action until the input ends.
     */
    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            run(line);
        }
    }

    /** Calls the entrypoints as the game does, connects, then lets the mods register their commands. */
    public static void start() throws IOException, ReflectiveOperationException {
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Main.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name)).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
        class_310 client = class_310.method_1551();
        client.field_1724 = new class_746();
        client.networkHandler = new class_634();
        join("Player");
        // The registry access is passed as null, whereas Fabric API hands callbacks a real one.
        ClientCommandRegistrationCallback.EVENT.handlers().forEach(callback -> callback.register(DISPATCHER, null));
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    public static void run(String line) {
        String[] words = line.split(" ", 3);
        try {
            if (line.startsWith("/")) {
                DISPATCHER.execute(line.substring(1), SOURCE);
                return;
            }
            switch (words[0]) {
                case "tab" -> System.out.println(String.join(" ",
                    DISPATCHER.getCompletionSuggestions(line.substring(4).replaceFirst("^/", ""), SOURCE)));
                case "join" -> join(words[1]);
                case "chat" -> {
                    class_2561 message = class_2561.method_43470("<" + words[1] + "> " + words[2]);
                    GameProfile sender = new GameProfile(words[1]);
                    show(message, ClientReceiveMessageEvents.ALLOW_CHAT.handlers().stream()
                        .allMatch(handler -> handler.allowReceiveChatMessage(message, null, sender, null, Instant.now())));
                }
                case "game" -> {
                    class_2561 message = class_2561.method_43470(line.substring(5));
                    show(message, ClientReceiveMessageEvents.ALLOW_GAME.handlers().stream()
                        .allMatch(handler -> handler.allowReceiveGameMessage(message, false)));
                }
                case "key" -> {
                    press(Character.toUpperCase(words[1].charAt(0))); // a letter's GLFW key code is its capital
                    // Ticks happen only after a key action here, while the game ticks
                    // continuously.
                    tick();
                }
                default -> System.out.println("Unknown action: " + line);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("Error: " + e.getMessage());
        }
    }

    private static void join(String name) {
        class_310.method_1551().method_1562().method_2880().add(new class_640(new GameProfile(name)));
    }

    private static void show(class_2561 message, boolean allowed) {
        if (allowed) {
            System.out.println(message.getString());
        }
    }

    public static void press(int keyCode) {
        KeyBindingHelper.BINDINGS.forEach(binding -> binding.press(keyCode));
    }

    private static void tick() {
        ClientTickEvents.END_CLIENT_TICK.handlers().forEach(handler -> handler.onEndTick(class_310.method_1551()));
    }
}
