/*
 * Exercises the BlazeChat mod end to end by typing action lines into the client in Main and
 * checking what it printed, with standard error captured in LOG. The client starts once for the
 * class with its saved config deleted. The dispatcher, filter switch, keywords, mode and config
 * files are therefore shared by every test, and putBackState resets the switch, keywords and mode
 * after each one. Fresh starts come from new JVMs in a temporary folder or from a new class
 * loader.
 */
package com.prinoro.blazechat;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.prinoro.blazechat.client.ChatFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.lwjgl.glfw.GLFW;

/**
 * Drives the mod through the stand-in client, in Maven's target/test-run folder, so its config/ is the tests' own.
 */
class BlazeChatTest {
    /**
     * Relative, so it is the same config/ under the working directory that
     * FabricLoader.getConfigDir() gives the mod.
     */
    private static final Path CONFIG = Path.of("config");
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    @BeforeAll
    static void startClient() throws Exception {
        Files.createDirectories(CONFIG);
        // Without an old file, the client starts from the default mode and keywords.
        Files.deleteIfExists(CONFIG.resolve("blazechat_config.json"));
        // Called only once. start runs the entrypoints and command callbacks, and every
        // registration list only appends, so a second call would register everything twice.
        Main.start();
    }

    @AfterEach
    void putBackState() {
        ChatFilter.filteringEnabled = false;
        BlazeChatConfig.getNames().clear();
        BlazeChatConfig.setFilterMode(FilterMode.WHITELIST);
    }

    /** Runs the lines as typed in the client; returns what it printed, and keeps the mod's log in LOG. */
    private static List<String> run(String... lines) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // So LOG holds only this call's standard error.
        LOG.reset();
        System.setOut(new PrintStream(printed, true, UTF_8));
        System.setErr(new PrintStream(LOG, true, UTF_8));
        try {
            for (String line : lines) {
                Main.run(line);
            }
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // lines() splits on any line ending, so the platform's println separator does not matter.
        return printed.toString(UTF_8).lines().toList();
    }

    private static String savedConfig() throws IOException {
        return Files.readString(CONFIG.resolve("blazechat_config.json"));
    }

    /** Starts the stand-in client in a new JVM in dir and types the input. */
    private static List<String> launch(Path dir, String input) throws Exception {
        // Uses the same java binary and class path as this JVM, working in dir so that config/ is
        // dir/config. Standard error is discarded so that no unread pipe can stall the child.
        Process client = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), Main.class.getName())
            .directory(dir.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Closing standard input makes readLine in Main.main return null, which ends the process.
        try (OutputStream in = client.getOutputStream()) {
            in.write(input.getBytes(UTF_8));
        }
        String printed = new String(client.getInputStream().readAllBytes(), UTF_8);
        assertEquals(0, client.waitFor());
        return printed.lines().toList();
    }

    private static URL codeOf(Class<?> type) {
        return type.getProtectionDomain().getCodeSource().getLocation();
    }

    @Test
    void freshStartRegistersEverythingAndLoadsSavedSettings(@TempDir Path dir) throws Exception {
        // With defaults, only three lines print: the mode, the empty list header and the G toggle.
        // Both game lines stay hidden.
        String input = "/blazechat mode\n/blazechat listkeywords\nkey G\ngame hi steve\ngame hi\n";
        List<String> defaults = List.of("Current mode: Whitelist", "BlazeChat Added Keywords:-", "§aBlazeChat: Enabled");
        assertEquals(defaults, launch(dir, input));
        Path file = dir.resolve("config/blazechat_config.json");
        // An empty file and a cut-off file must both fall back to defaults without crashing the
        // client.
        Files.writeString(file, "");
        assertEquals(defaults, launch(dir, input));
        Files.writeString(file, "{\"mode\":\"BLACKLIST\",\"names\":[\"steve\"");
        assertEquals(defaults, launch(dir, input));
        // Loaded as blacklist with steve, so 'hi steve' is hidden and 'hi' is shown.
        Files.writeString(file, "{\"mode\":\"BLACKLIST\",\"names\":[\"steve\"]}");
        assertEquals(List.of("Current mode: Blacklist", "BlazeChat Added Keywords:-", "- steve", "§aBlazeChat: Enabled", "hi"),
            launch(dir, input));
    }

    @Test
    void enableAndDisableSwitchFiltering() {
        assertEquals(List.of("§aBlazeChat: Enabled"), run("/blazechat enable"));
        assertTrue(ChatFilter.filteringEnabled);
        assertEquals(List.of("§cBlazeChat: Disabled"), run("/blazechat disable"));
        assertFalse(ChatFilter.filteringEnabled);
    }

    @Test
    void addKeywordStoresItLowercasedAndWholeWhenQuoted() throws IOException {
        // The quoted argument is read whole, space included. The replies keep the typed case,
        // while the set holds the name lowercased.
        assertEquals(List.of("Added 'Steve' to the list.", "Added 'Big Steve' to the list."),
            run("/blazechat addkeyword Steve", "/blazechat addkeyword \"Big Steve\""));
        assertEquals(Set.of("steve", "big steve"), BlazeChatConfig.getNames());
        assertTrue(savedConfig().contains("\"big steve\""));
        assertTrue(savedConfig().contains("\"steve\""));
    }

    @Test
    void removeKeywordIgnoresCaseAndLeavesAnUnknownName() throws IOException {
        run("/blazechat addkeyword steve");
        assertEquals(List.of("'nobody' not found in the list."), run("/blazechat removekeyword nobody"));
        assertEquals(Set.of("steve"), BlazeChatConfig.getNames());
        // The reply echoes the typed case, but the lowercased entry is what gets removed.
        assertEquals(List.of("Removed 'STEVE' from the list."), run("/blazechat removekeyword STEVE"));
        assertEquals(Set.of(), BlazeChatConfig.getNames());
        assertFalse(savedConfig().contains("steve"));
    }

    @Test
    void listKeywordsShowsHeaderThenEachKeyword() {
        run("/blazechat addkeyword Steve");
        assertEquals(List.of("BlazeChat Added Keywords:-", "- steve"), run("/blazechat listkeywords"));
    }

    @Test
    void modeShowsSetsAndRefusesAnInvalidMode() throws IOException {
        // The mode word matches in any case and is displayed capitalised.
        assertEquals(List.of("Current mode: Whitelist", "BlazeChat filter mode set to Blacklist.", "Current mode: Blacklist"),
            run("/blazechat mode", "/blazechat mode BlackList", "/blazechat mode"));
        String saved = savedConfig();
        assertTrue(saved.contains("BLACKLIST"));
        List<String> replies = new ArrayList<>();
        // Called directly to see the command's result, 0 for failure, with replies collected by a
        // lambda source instead of standard output.
        assertEquals(0, Main.DISPATCHER.execute("blazechat mode grey", message -> replies.add(message.getString())));
        assertEquals(List.of("Invalid mode. Use 'whitelist' or 'blacklist'."), replies);
        assertEquals(FilterMode.BLACKLIST, BlazeChatConfig.getFilterMode());
        assertEquals(saved, savedConfig());
    }

    @Test
    void tabCompletesSubcommandsPlayersKeywordsAndModes() {
        // Each tab line prints its suggestions on one line. 'pL' should complete to Player, the
        // name start joins with, and 'A' to the lowercased keyword.
        run("/blazechat addkeyword Alex");
        assertEquals(List.of("listkeywords", "Player", "alex", "blacklist"),
            run("tab /blazechat l", "tab /blazechat addkeyword pL", "tab /blazechat removekeyword A", "tab /blazechat mode B"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"chat Alex", "game"})
    void filterRulesHoldForChatAndSystemMessages(String kind) {
        // Main.run shows a chat line as <sender> text and a game line as the bare text.
        String shown = kind.equals("game") ? "" : "<Alex> ";
        assertEquals(List.of(shown + "hi"), run(kind + " hi"));
        run("/blazechat enable");
        // An empty whitelist hides all but a message naming the mod.
        assertEquals(List.of(shown + "BlazeChat rocks"), run(kind + " hi", kind + " BlazeChat rocks"));
        assertTrue(LOG.toString(UTF_8).contains("[BlazeChat] Blocked Chat Message: " + shown + "hi"));
        run("/blazechat addkeyword steve");
        // Matching is by substring, ignoring case: 'hi STEVEN' contains steve, so the whitelist
        // passes it and hides 'hi'.
        assertEquals(List.of(shown + "hi STEVEN"), run(kind + " hi STEVEN", kind + " hi"));
        run("/blazechat mode blacklist");
        assertEquals(List.of(shown + "hi"), run(kind + " hi STEVEN", kind + " hi"));
    }

    @Test
    void gKeyTogglesFilteringOncePerPress() {
        assertEquals(List.of("§aBlazeChat: Enabled"), run("key G"));
        assertTrue(ChatFilter.filteringEnabled);
        // Lowercase g works because Main.run capitalises it to G's key code.
        assertEquals(List.of("§cBlazeChat: Disabled"), run("key g"));
        // A press without a tick stays counted. The next key G then gives one tick two presses, so
        // filtering toggles twice.
        Main.press(GLFW.GLFW_KEY_G);
        assertEquals(List.of("§aBlazeChat: Enabled", "§cBlazeChat: Disabled"), run("key G"));
        assertFalse(ChatFilter.filteringEnabled);
    }

    @Test
    void playerWhitelistLoadsAtFirstUseAndSavesLowercased() throws Exception {
        Path file = CONFIG.resolve("blazechat_whitelist.json");
        Files.writeString(file, "[\"alex\"");
        URL[] classPath = {codeOf(PlayerWhitelist.class), codeOf(FabricLoader.class), codeOf(Gson.class)};
        // With the platform loader as parent, PlayerWhitelist and its statics load afresh beside
        // FabricLoader and Gson. Its first use then reads the broken file and gives false.
        try (URLClassLoader fresh = new URLClassLoader(classPath, ClassLoader.getPlatformClassLoader())) {
            Method isWhitelisted = fresh.loadClass(PlayerWhitelist.class.getName()).getMethod("isWhitelisted", String.class);
            assertEquals(false, isWhitelisted.invoke(null, "alex"));
        }
        Files.writeString(file, "[\"alex\"]");
        // The class loaded with the tests reads the repaired file, and names compare ignoring
        // case.
        assertTrue(PlayerWhitelist.isWhitelisted("ALEX"));
        PlayerWhitelist.addPlayer("Steve");
        assertEquals(Set.of("alex", "steve"), PlayerWhitelist.getWhitelistedNames());
        assertTrue(Files.readString(file).contains("\"steve\""));
        assertFalse(PlayerWhitelist.removePlayer("nobody"));
        assertTrue(PlayerWhitelist.removePlayer("STEVE"));
        assertFalse(Files.readString(file).contains("steve"));
        // putBackState leaves the player whitelist alone, so the test removes its own entry.
        PlayerWhitelist.removePlayer("alex");
    }
}
