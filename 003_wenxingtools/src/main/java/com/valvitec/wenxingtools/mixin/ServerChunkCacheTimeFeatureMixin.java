/*
 * Repeats the per-chunk server tick for chunks that a player's active time feature is bound to.
 * The redirect replaces each ServerLevel.tickChunk call made from ServerChunkCache.tickChunks. It
 * scans the level's players for a permitted, active binding to this chunk and dimension, then
 * calls tickChunk as many times as the largest multiplier found.
 */
package com.valvitec.wenxingtools.mixin;

import com.valvitec.wenxingtools.ValvitecTools;
import com.valvitec.wenxingtools.logic.PermissionUtils;
import com.valvitec.wenxingtools.storage.PlayerFeatureState;

import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ServerChunkCache.class)
public class ServerChunkCacheTimeFeatureMixin {

    @Shadow
    @Final
    public ServerLevel level;

    @Redirect(
            method = "tickChunks",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/server/level/ServerLevel;tickChunk(Lnet/minecraft/world/level/chunk/LevelChunk;I)V"
            )
    )
    private void wenxingtools$timeFeatureTickChunk(ServerLevel serverLevel, LevelChunk chunk, int randomTickSpeed) {
        long chunkPos = chunk.getPos().toLong();
        String dimensionId = serverLevel.dimension().location().toString();

        // Starting at 1 means an unbound chunk, or one whose players all carry a multiplier of 1
        // or below, still ticks exactly once, as vanilla would.
        int maxMultiplier = 1;
        for (ServerPlayer player : serverLevel.players()) {
            PlayerFeatureState state = player.getData(ValvitecTools.PLAYER_FEATURE_STATE.get());
            if (!state.isTimeActive()) {
                continue;
            }
            if (!PermissionUtils.canUseFeatures(player)) {
                continue;
            }
            // The long comparison runs before the dimension string comparison; the player scan
            // repeats for every ticked chunk.
            if (chunkPos != state.getTimeBoundChunkPos()) {
                continue;
            }
            if (!dimensionId.equals(state.getTimeBoundDimension())) {
                continue;
            }
            maxMultiplier = Math.max(maxMultiplier, state.getTimeMultiplier());
        }

        // Example: two players bound here at 2 and 3 give three full tickChunk calls, each passing
        // the same randomTickSpeed.
        for (int i = 0; i < maxMultiplier; i++) {
            serverLevel.tickChunk(chunk, randomTickSpeed);
        }
    }
}
