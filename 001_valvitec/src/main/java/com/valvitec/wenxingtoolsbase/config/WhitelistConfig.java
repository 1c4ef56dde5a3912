/*
 * Keeps a set of player UUIDs in memory and mirrors it to a pretty-printed JSON array file in the
 * directory returned by the server's m_6237_(). load must run first because it fixes the file
 * location. Until then save does nothing, so add and remove change only memory. After load, each
 * add and remove rewrites the whole file.
 */
package com.valvitec.wenxingtoolsbase.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;

public class WhitelistConfig {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Set<UUID> ALLOWED_UUIDS = new HashSet<>();
    /**
     * This is null until load runs, and save checks it to skip writing.
     */
    private static File whitelistFile;

    public static void load(MinecraftServer server) {
        whitelistFile = new File(server.m_6237_(), "wenxingtools_whitelist.json");
        if (whitelistFile.exists()) {
            try (FileReader reader = new FileReader(whitelistFile)) {
                Set<UUID> loaded = GSON.fromJson(reader, new TypeToken<Set<UUID>>() {}.getType());
                // Gson returns null for an empty file, and in that case the in-memory set is left
                // as it was rather than cleared. A read or parse error is logged and also leaves
                // the set untouched.
                if (loaded != null) {
                    ALLOWED_UUIDS.clear();
                    ALLOWED_UUIDS.addAll(loaded);
                }
            } catch (IOException | JsonParseException e) {
                LOGGER.error("Failed to load whitelist", e);
            }
        } else {
            // On the first run this writes the current set, which is empty unless add was called
            // earlier, as "[]", so the file exists afterwards.
            save();
        }
    }

    public static void save() {
        if (whitelistFile == null) return;
        try (FileWriter writer = new FileWriter(whitelistFile)) {
            GSON.toJson(ALLOWED_UUIDS, writer);
        } catch (IOException e) {
            LOGGER.error("Failed to save whitelist", e);
        }
    }

    public static boolean isAllowed(UUID uuid) {
        return ALLOWED_UUIDS.contains(uuid);
    }

    public static void add(UUID uuid) {
        // Adding a UUID that is already present leaves the set unchanged but still rewrites the
        // file.
        ALLOWED_UUIDS.add(uuid);
        save();
    }

    public static void remove(UUID uuid) {
        ALLOWED_UUIDS.remove(uuid);
        save();
    }

    /**
     * Returns a copy, so callers can only change the stored set through add and remove, which also
     * save.
     */
    public static Set<UUID> getAll() {
        return new HashSet<>(ALLOWED_UUIDS);
    }
}
