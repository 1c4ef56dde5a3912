// Stand-in for Minecraft's LevelChunk (not the project's code): a loaded chunk, counting its chunk ticks.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public class LevelChunk {
    private final ChunkPos pos;
    private int ticks;

    public LevelChunk(ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public void countTick() {
        ticks++;
    }

    public int getTicks() {
        return ticks;
    }
}
