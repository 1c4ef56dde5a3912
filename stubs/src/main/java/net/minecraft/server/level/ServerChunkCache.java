// Stand-in for Minecraft's ServerChunkCache (not the project's code): the chunks a level keeps loaded, those
// within two chunks of one of its players.
package net.minecraft.server.level;

public class ServerChunkCache {
    public final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    public boolean hasChunk(int x, int z) {
        return level.players().stream().anyMatch(p -> Math.abs(p.chunkPosition().x - x) <= 2 && Math.abs(p.chunkPosition().z - z) <= 2);
    }
}
