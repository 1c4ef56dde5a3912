/*
 * Holds a set of whitelisted player UUIDs in memory, mirrored to a pretty-printed JSON file in the
 * loader's config directory. loadWhitelist replaces the set from the file, creating the file if it
 * is absent. addPlayer and removePlayer rewrite the file only when the set actually changes.
 * hasPermission combines operator level, creative mode and set membership, and callers only ever
 * receive copies of the set.
 */
package com.valvitec.wenxingtoolsbase;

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
    private static final File WHITELIST_FILE = CONFIG_DIR.resolve("wenxingtoolsbase_whitelist.json").toFile();

    public static void loadWhitelist() {
        // With no file yet, the current set (possibly empty) is written out so that later loads
        // find a file.
        if (!WHITELIST_FILE.exists()) {
            saveWhitelist();
            return;
        }

        try (FileReader reader = new FileReader(WHITELIST_FILE)) {
            Type type = new TypeToken<HashSet<UUID>>(){}.getType();
            Set<UUID> loaded = GSON.fromJson(reader, type);
            // Gson yields null for an empty file; the existing set is then left as it was rather
            // than cleared.
            if (loaded != null) {
                whitelist.clear();
                whitelist.addAll(loaded);
            }
        } catch (IOException | JsonParseException e) {
            // An unreadable file is moved aside, so the next save does not overwrite its entries.
            ValvitecToolsBase.LOGGER.error("Failed to load whitelist, moved it to {}.broken", WHITELIST_FILE, e);
            WHITELIST_FILE.renameTo(new File(WHITELIST_FILE.getPath() + ".broken"));
        }
    }

    public static void saveWhitelist() {
        try (FileWriter writer = new FileWriter(WHITELIST_FILE)) {
            GSON.toJson(whitelist, writer);
        } catch (IOException e) {
            ValvitecToolsBase.LOGGER.error("Failed to save whitelist", e);
        }
    }

    /**
     * Checks run in order with early return: permission level 2 or higher, then creative mode,
     * then the whitelist. A null player never has permission.
     */
    public static boolean hasPermission(ServerPlayer player) {
        if (player == null) return false;
        // 1. 管理员拥有最高权限
        if (player.hasPermissions(2)) return true;
        // 2. 创造模式玩家拥有权限
        if (player.isCreative()) return true;
        // 3. 白名单玩家拥有权限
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
