/*
 * Keeps a case-insensitive whitelist of player names in memory and mirrors it to a JSON file in
 * the Fabric config directory. The static initializer fills the set from the file once, and each
 * change rewrites the whole file.
 */
package com.prinoro.blazechat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public class PlayerWhitelist {

    private static final Gson GSON = new Gson();
    private static final File FILE = new File(FabricLoader.getInstance().getConfigDir().toFile(), "blazechat_whitelist.json");
    private static final Set<String> WHITELISTED_NAMES = new HashSet<>();

    static {
        load(); // Automatically load player whitelist when this class is loaded
    }

    public static void addPlayer(String name) {
        WHITELISTED_NAMES.add(name.toLowerCase());
        // Saves even when the name was already present, rewriting the same contents.
        save();
    }

    public static boolean removePlayer(String name) {
        boolean removed = WHITELISTED_NAMES.remove(name.toLowerCase());
        if (removed) save();
        return removed;
    }

    public static boolean isWhitelisted(String name) {
        return WHITELISTED_NAMES.contains(name.toLowerCase());
    }

    public static Set<String> getWhitelistedNames() {
        // Returns the live set, not a copy, so changes made through it reach disk only on the next
        // add or successful remove.
        return WHITELISTED_NAMES;
    }

    private static void save() {
        try (FileWriter writer = new FileWriter(FILE)) {
            GSON.toJson(WHITELISTED_NAMES, writer);
        } catch (IOException e) {
            // Write failures are only printed, and the in-memory set keeps the change.
            e.printStackTrace();
        }
    }

    private static void load() {
        // A missing file leaves the set empty; the first save creates it.
        if (!FILE.exists()) return;

        try (FileReader reader = new FileReader(FILE)) {
            Type setType = new TypeToken<Set<String>>() {}.getType();
            Set<String> loaded = GSON.fromJson(reader, setType);
            // Gson returns null for an empty file, so this check avoids adding null.
            if (loaded != null) {
                WHITELISTED_NAMES.addAll(loaded);
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
    }
}
