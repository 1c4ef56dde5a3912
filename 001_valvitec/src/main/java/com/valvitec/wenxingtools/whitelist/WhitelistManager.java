/*
 * Keeps an insertion-ordered set of whitelisted player UUIDs in memory and mirrors it to a JSON
 * array of strings in the world's serverconfig folder. On server start, init sets the file path
 * and reloads the set from disk, and then WhitelistConfig is loaded. add and remove write the
 * whole set back only when it actually changed. Until init sets the path, load and save return at
 * once, so any changes stay in memory only.
 */
package com.valvitec.wenxingtools.whitelist;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.mojang.logging.LogUtils;
import com.valvitec.wenxingtoolsbase.config.WhitelistConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "wenxingtools")
public final class WhitelistManager {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * LinkedHashSet drops duplicates and keeps insertion order, so the saved file lists UUIDs in
     * the order they were added.
     */
    private static final Set<UUID> UUIDS = new LinkedHashSet<>();
    private static Path filePath;

    private WhitelistManager() {}

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        init(event.getServer());
        WhitelistConfig.load(event.getServer());
    }

    public static void init(MinecraftServer server) {
        Path root = server.m_129843_(LevelResource.f_78182_);
        Path serverConfigDir = root.resolve("serverconfig");
        filePath = serverConfigDir.resolve("wenxingtools_whitelist.json");
        load();
    }

    public static boolean isWhitelisted(UUID uuid) {
        return UUIDS.contains(uuid);
    }

    public static boolean add(UUID uuid) {
        // Set.add returns false for a UUID that is already present, so adding a duplicate causes
        // no disk write.
        boolean added = UUIDS.add(uuid);
        if (added) save();
        return added;
    }

    public static boolean remove(UUID uuid) {
        boolean removed = UUIDS.remove(uuid);
        if (removed) save();
        return removed;
    }

    public static Collection<UUID> list() {
        // The view is read-only but live, so later add or remove calls show through it.
        return Collections.unmodifiableCollection(UUIDS);
    }

    private static void load() {
        // Clearing first makes a reload replace entries rather than merge them, even when the file
        // turns out to be missing or unreadable.
        UUIDS.clear();
        if (filePath == null) return;
        try {
            Files.createDirectories(filePath.getParent());
        } catch (IOException ignored) {
            return;
        }
        if (!Files.exists(filePath)) {
            // With the set just cleared, this writes an empty JSON array, creating the file for
            // later edits.
            save();
            return;
        }
        try (BufferedReader reader = Files.newBufferedReader(filePath, StandardCharsets.UTF_8)) {
            String[] values = GSON.fromJson(reader, String[].class);
            // Gson returns null for an empty file, which leaves the set empty.
            if (values == null) return;
            for (String value : values) {
                try {
                    // An entry such as "abc" throws IllegalArgumentException and is skipped, while
                    // the other entries still load.
                    UUIDS.add(UUID.fromString(value));
                } catch (IllegalArgumentException ignored) {
                    // skip invalid entries
                }
            }
        } catch (IOException | JsonSyntaxException e) {
            // An unreadable file is moved aside, so the next save does not overwrite its entries.
            LOGGER.error("Failed to load whitelist, moved it to {}.broken", filePath, e);
            filePath.toFile().renameTo(filePath.resolveSibling(filePath.getFileName() + ".broken").toFile());
        }
    }

    private static void save() {
        if (filePath == null) return;
        try {
            Files.createDirectories(filePath.getParent());
        } catch (IOException ignored) {
            return;
        }
        try (BufferedWriter writer = Files.newBufferedWriter(filePath, StandardCharsets.UTF_8)) {
            // Writes the canonical hyphenated strings, the same form that load parses with
            // UUID.fromString.
            String[] values = UUIDS.stream().map(UUID::toString).toArray(String[]::new);
            GSON.toJson(values, writer);
        } catch (IOException ignored) {
        }
    }
}
