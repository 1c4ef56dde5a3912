/*
 * Speeds up block entities in chunks that players have bound their time feature to, on server
 * levels only. Each tickBlockEntities pass first builds a map from packed chunk position to the
 * highest time multiplier among eligible players in this dimension. Every ticking block entity
 * inside a mapped chunk then ticks once normally plus multiplier minus one extra times, and the
 * map is dropped when the pass ends. The head, redirect and tail hooks depend on that order, since
 * the redirect reads the map the head hook stored.
 */
package com.valvitec.wenxingtools.mixin;

import com.valvitec.wenxingtools.ValvitecTools;
import com.valvitec.wenxingtools.logic.PermissionUtils;
import com.valvitec.wenxingtools.storage.PlayerFeatureState;

import java.util.HashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.TickingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Level.class)
public class LevelTimeFeatureBlockEntityMixin {

    /**
     * Per-level cache that is valid only during one tickBlockEntities pass and is null outside it.
     */
    @Unique
    private HashMap<Long, Integer> wenxingtools$timeChunkMultiplierCache;

    @Inject(method = "tickBlockEntities", at = @At("HEAD"))
    private void wenxingtools$timeFeatureBuildCache(CallbackInfo ci) {
        // Client levels get no map, so the redirect falls through to plain single ticks.
        if (!((Object) this instanceof ServerLevel serverLevel)) {
            return;
        }
        String dimensionId = serverLevel.dimension().location().toString();
        HashMap<Long, Integer> map = new HashMap<>();
        for (ServerPlayer player : serverLevel.players()) {
            PlayerFeatureState state = player.getData(ValvitecTools.PLAYER_FEATURE_STATE.get());
            if (!state.isTimeActive()) {
                continue;
            }
            if (!PermissionUtils.canUseFeatures(player)) {
                continue;
            }
            if (!dimensionId.equals(state.getTimeBoundDimension())) {
                continue;
            }
            long chunkPos = state.getTimeBoundChunkPos();
            // Starting from 1 means several players bound to the same chunk yield the largest
            // multiplier: players at 3 and 5 give 5, and a multiplier below 1 never lowers the
            // entry.
            int old = map.getOrDefault(chunkPos, 1);
            map.put(chunkPos, Math.max(old, state.getTimeMultiplier()));
        }
        wenxingtools$timeChunkMultiplierCache = map;
    }

    @Redirect(method = "tickBlockEntities", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/entity/TickingBlockEntity;tick()V"))
    private void wenxingtools$timeFeatureTickBlockEntity(TickingBlockEntity ticker) {
        HashMap<Long, Integer> map = wenxingtools$timeChunkMultiplierCache;
        // A missing or empty map means no chunk in this level is bound, so the position lookup is
        // skipped.
        if (map == null || map.isEmpty()) {
            ticker.tick();
            return;
        }

        BlockPos pos = ticker.getPos();
        long chunkPos = ChunkPos.asLong(pos);
        int multiplier = map.getOrDefault(chunkPos, 1);
        // A multiplier of 1 or less, which includes every chunk with no entry, ticks exactly once.
        if (multiplier <= 1) {
            ticker.tick();
            return;
        }

        // Regular tick first; the extra (multiplier - 1) ticks follow below.
        ticker.tick();

        // The regular tick has already run, so a non-server level stops at one tick.
        if (!((Object) this instanceof ServerLevel serverLevel)) {
            return;
        }
        // The extra ticks prefer the block's own BlockEntityTicker taken from its EntityBlock.
        // When the block entity, the EntityBlock or that ticker is missing, the wrapper ticker is
        // called again instead.
        BlockEntity blockEntity = serverLevel.getBlockEntity(pos);
        if (blockEntity == null) {
            for (int i = 0; i < multiplier - 1; i++) ticker.tick();
            return;
        }
        BlockState state = serverLevel.getBlockState(pos);
        if (!(state.getBlock() instanceof EntityBlock entityBlock)) {
            for (int i = 0; i < multiplier - 1; i++) ticker.tick();
            return;
        }

        //noinspection unchecked
        BlockEntityTicker<BlockEntity> beTicker = (BlockEntityTicker<BlockEntity>) entityBlock.getTicker(serverLevel, state, blockEntity.getType());
        if (beTicker == null) {
            for (int i = 0; i < multiplier - 1; i++) ticker.tick();
            return;
        }

        // Example: a multiplier of 4 gives the one wrapper tick above and three direct ticker
        // calls here, four ticks in total.
        for (int i = 0; i < multiplier - 1; i++) {
            beTicker.tick(serverLevel, pos, state, blockEntity);
        }
    }

    /**
     * Clearing at the tail stops stale multipliers from carrying into the next pass.
     */
    @Inject(method = "tickBlockEntities", at = @At("TAIL"))
    private void wenxingtools$timeFeatureClearCache(CallbackInfo ci) {
        wenxingtools$timeChunkMultiplierCache = null;
    }
}
