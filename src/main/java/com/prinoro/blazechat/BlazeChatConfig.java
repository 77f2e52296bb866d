/*
 * Holds the keyword set and filter mode in static state, persisted as JSON in the Fabric config
 * directory. The static initializer loads the file once, on first use of the class. Every mutator
 * writes the whole state back through save(), which wraps the current mode and a copy of the names
 * in ConfigWrapper for Gson. ChatFilter reads both values on each message, and the command code
 * changes them.
 */
package com.prinoro.blazechat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlazeChatConfig {
    private static final Gson GSON = new Gson();
    private static final File FILE = new File(FabricLoader.getInstance().getConfigDir().toFile(), "blazechat_config.json");
    /**
     * Names are stored lowercased by addName and removeName, so matching and removal ignore case;
     * "Steve" and "steve" are one entry.
     */
    private static final Set<String> NAMES = new HashSet<>();
    /**
     * The default used when no file exists. It must be declared above the static block, or this
     * initializer would run after load() and overwrite the loaded mode.
     */
    private static FilterMode filterMode = FilterMode.WHITELIST;
    private static final Logger LOGGER = LoggerFactory.getLogger("BlazeChat");

    static {
        load();
    }

    /**
     * Saves even when the name was already present, which rewrites the file unchanged.
     */
    public static void addName(String name) {
        NAMES.add(name.toLowerCase());
        save();
    }

    /**
     * Returns false when the lowercased name is absent, and in that case skips the write.
     */
    public static boolean removeName(String name) {
        boolean removed = NAMES.remove(name.toLowerCase());
        if (removed) {
            save();
        }
        return removed;
    }

    /**
     * Returns the live set itself, so a caller that iterates it sees later additions and removals.
     */
    public static Set<String> getNames() {
        return NAMES;
    }

    public static FilterMode getFilterMode() {
        return filterMode;
    }

    public static void setFilterMode(FilterMode mode) {
        filterMode = mode;
        save();
    }

    /**
     * Any IOException is logged and not rethrown, so the in-memory change stays even when writing
     * fails.
     */
    private static void save() {
        try (FileWriter writer = new FileWriter(FILE)) {
            GSON.toJson(new ConfigWrapper(filterMode, NAMES), writer);
        } catch (IOException e) {
            LOGGER.error("Failed to save BlazeChat config file!", e);
        }
    }

/**
 * With no file, the defaults stay. A parse or read error is logged and leaves the current state
 * unchanged.
 */
private static void load() {
    if (FILE.exists()) {
        try (FileReader reader = new FileReader(FILE)) {
            ConfigWrapper loaded = GSON.fromJson(reader, ConfigWrapper.class);
            // Gson returns null for an empty file, so that case keeps the defaults.
            if (loaded != null) {
                // Cleared only after a successful parse, so a broken file never empties the set.
                NAMES.clear();

                if (loaded.names != null) {
                    NAMES.addAll(loaded.names);
                }

                // Fields absent from the JSON stay null; a missing mode falls back to WHITELIST.
                filterMode = (loaded.mode != null) ? loaded.mode : FilterMode.WHITELIST;
            }
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to load BlazeChat config file!", e);
        }
    }
}

    /**
     * The JSON shape is the two fields, "mode" (the enum name) and "names" (an array).
     */
    private static class ConfigWrapper {
        public FilterMode mode;
        public Set<String> names;

        ConfigWrapper(FilterMode mode, Set<String> names) {
            this.mode = mode;
            // Copies the names, so the serialized snapshot is independent of later changes to
            // NAMES.
            this.names = new HashSet<>(names);
        }
    }
}
