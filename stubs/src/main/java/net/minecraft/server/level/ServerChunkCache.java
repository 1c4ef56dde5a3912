// Stand-in for Minecraft's ServerChunkCache (not the project's code): the chunks a level keeps loaded, those
// within two chunks of one of its players.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    public final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** Each loaded chunk gets its chunk tick. */
    public void tickChunks() {
        Set<Long> done = new HashSet<>();
        for (ServerPlayer player : level.players()) {
            for (int x = player.chunkPosition().x - 2; x <= player.chunkPosition().x + 2; x++) {
                for (int z = player.chunkPosition().z - 2; z <= player.chunkPosition().z + 2; z++) {
                    if (done.add(ChunkPos.asLong(x, z))) {
                        level.tickChunk(level.getChunk(x, z), 3);
                    }
                }
            }
        }
    }

    public boolean hasChunk(int x, int z) {
        return level.players().stream().anyMatch(p -> Math.abs(p.chunkPosition().x - x) <= 2 && Math.abs(p.chunkPosition().z - z) <= 2);
    }
}
