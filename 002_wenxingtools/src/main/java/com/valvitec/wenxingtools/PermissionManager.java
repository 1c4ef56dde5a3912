/*
 * Decides whether a server player may use the mod's tools, and persists the extra allowed players
 * as a JSON set of UUIDs in the config directory. Checks see an empty set until loadWhitelist has
 * run. addPlayer and removePlayer rewrite the whole file only when the set actually changed.
 * getWhitelist returns a copy, so callers cannot alter the shared set.
 */
package com.valvitec.wenxingtools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;

public class PermissionManager {
    private static final Set<UUID> whitelist = new HashSet<>();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = FMLPaths.CONFIGDIR.get();
    private static final File WHITELIST_FILE = CONFIG_DIR.resolve("wenxingtools_whitelist.json").toFile();
    private static final File LEGACY_WHITELIST_FILE_1 = CONFIG_DIR.resolve("wenxingtools2_whitelist.json").toFile();
    private static final File LEGACY_WHITELIST_FILE_2 = CONFIG_DIR.resolve("wenxingtoolsbase_whitelist.json").toFile();

    public static void loadWhitelist() {
        // The current file is preferred, then the first legacy name, then the second; legacy data
        // is read, but saveWhitelist writes only to the current file.
        File fileToLoad = WHITELIST_FILE;
        if (!WHITELIST_FILE.exists()) {
            if (LEGACY_WHITELIST_FILE_1.exists()) {
                fileToLoad = LEGACY_WHITELIST_FILE_1;
            } else if (LEGACY_WHITELIST_FILE_2.exists()) {
                fileToLoad = LEGACY_WHITELIST_FILE_2;
            }
        }

        // With no file under any name, the in-memory set is written to the current file so one
        // exists for later edits.
        if (!fileToLoad.exists()) {
            saveWhitelist();
            return;
        }

        try (FileReader reader = new FileReader(fileToLoad)) {
            Type type = new TypeToken<HashSet<UUID>>() {
            }.getType();
            Set<UUID> loaded = GSON.fromJson(reader, type);
            // Gson returns null for empty input, which leaves the existing set as it is; a
            // non-null result replaces the set completely instead of merging into it.
            if (loaded != null) {
                whitelist.clear();
                whitelist.addAll(loaded);
            }
        } catch (IOException | JsonParseException e) {
            ValvitecTools.LOGGER.error("Failed to load whitelist", e);
        }
    }

    public static void saveWhitelist() {
        try (FileWriter writer = new FileWriter(WHITELIST_FILE)) {
            GSON.toJson(whitelist, writer);
        } catch (IOException e) {
            ValvitecTools.LOGGER.error("Failed to save whitelist", e);
        }
    }

    public static boolean hasPermission(ServerPlayer player) {
        if (player == null)
            return false;
        // OP Level 2+ always has permission
        if (player.hasPermissions(2))
            return true;
        // Creative mode players always have permission
        if (player.isCreative())
            return true;
        // Check whitelist
        return whitelist.contains(player.getUUID());
    }

    public static boolean addPlayer(UUID uuid) {
        boolean added = whitelist.add(uuid);
        if (added) {
            saveWhitelist();
        }
        return added;
    }

    public static boolean removePlayer(UUID uuid) {
        boolean removed = whitelist.remove(uuid);
        if (removed) {
            saveWhitelist();
        }
        return removed;
    }

    public static Set<UUID> getWhitelist() {
        return new HashSet<>(whitelist);
    }
}
