// Stand-in for Minecraft's ServerChunkCache (not the project's code): the chunks a level keeps loaded, those
// within two chunks of one of its players.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    /** How many chunks around a player stay loaded. */
    private static final int VIEW_DISTANCE = 2;
    public final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** Each loaded chunk gets its chunk tick. */
    public void tickChunks() {
        Set<Long> done = new HashSet<>();
        for (ServerPlayer player : level.players()) {
            for (int x = player.chunkPosition().x - VIEW_DISTANCE; x <= player.chunkPosition().x + VIEW_DISTANCE; x++) {
                for (int z = player.chunkPosition().z - VIEW_DISTANCE; z <= player.chunkPosition().z + VIEW_DISTANCE; z++) {
                    if (done.add(ChunkPos.asLong(x, z))) {
                        level.tickChunk(level.getChunk(x, z), 3);
                    }
                }
            }
        }
    }

    public boolean hasChunk(int x, int z) {
        return level.players().stream().anyMatch(p -> Math.abs(p.chunkPosition().x - x) <= VIEW_DISTANCE && Math.abs(p.chunkPosition().z - z) <= VIEW_DISTANCE);
    }
}
