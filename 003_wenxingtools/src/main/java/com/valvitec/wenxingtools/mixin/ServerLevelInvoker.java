/*
 * Exposes ServerLevel's tickChunk so other code can tick a chosen chunk by casting a ServerLevel
 * to this interface.
 */
package com.valvitec.wenxingtools.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ServerLevel.class)
public interface ServerLevelInvoker {
    /**
     * Forwards the chunk and tick speed unchanged to tickChunk.
     */
    @Invoker("tickChunk")
    void wenxingtools$invokeTickChunk(LevelChunk chunk, int tickSpeed);
}
