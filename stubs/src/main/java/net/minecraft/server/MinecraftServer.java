// Stand-in for Minecraft's integrated server (not the project's code): its levels, players, commands and
// the work queued for its main thread.
package net.minecraft.server;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Map<ResourceLocation, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    private final Path worldDir;
    private final GameProfileCache profileCache;
    private String singleplayerName;

    /** The overworld keeps its data in the world's data folder, the other dimensions in their own. */
    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.profileCache = new GameProfileCache(worldDir.resolveSibling("usercache.json"));
        for (String id : new String[] {"overworld", "the_nether", "the_end"}) {
            ResourceLocation dimension = ResourceLocation.fromNamespaceAndPath("minecraft", id);
            Path data = id.equals("overworld") ? worldDir.resolve("data") : worldDir.resolve("dimensions/minecraft/" + id + "/data");
            levels.put(dimension, new ServerLevel(this, dimension, data));
        }
    }

    public Path getWorldPath() {
        return worldDir;
    }

    public PlayerList m_6846_() {
        return getPlayerList();
    }

    public GameProfileCache m_129927_() {
        return profileCache;
    }

    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.path());
    }

    /** The world folder. */
    public File m_6237_() {
        return worldDir.toFile();
    }

    /** The player who opened the integrated server. */
    public void setSingleplayerName(String name) {
        singleplayerName = name;
    }

    public boolean isSingleplayerOwner(ServerPlayer player) {
        return player.getName().getString().equals(singleplayerName);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerLevel overworld() {
        return levels.values().iterator().next();
    }

    public ServerLevel getLevel(ResourceLocation dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued work, as the main thread does between ticks. */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
