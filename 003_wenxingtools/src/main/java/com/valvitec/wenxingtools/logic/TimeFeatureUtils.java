/*
 * Binds the time feature to one chunk. Enabling stores the player's current chunk as a packed long
 * and the dimension id in PlayerFeatureState, and disabling clears both. checkAutoDisableReason
 * compares the player's present position with that binding. With notify true, the result is shown
 * to the player as an action-bar message. The command handler passes false and sends its own
 * feedback.
 */
package com.valvitec.wenxingtools.logic;

import com.valvitec.wenxingtools.ValvitecTools;
import com.valvitec.wenxingtools.storage.PlayerFeatureState;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

public class TimeFeatureUtils {

    /**
     * 尝试开启时间特性并绑定当前区块。
     * @return 是否开启成功
     */
    public static boolean tryEnable(ServerPlayer player, boolean notify) {
        PlayerFeatureState state = player.getData(ValvitecTools.PLAYER_FEATURE_STATE.get());
        
        // 检查当前区块是否已加载
        ChunkPos chunkPos = player.chunkPosition();
        boolean isChunkLoaded = player.serverLevel().getChunkSource().hasChunk(chunkPos.x, chunkPos.z);
        
        // When the chunk is not loaded, tryEnable goes through disable instead, so any earlier
        // binding is cleared and false is returned.
        if (!isChunkLoaded) {
            disable(player, notify, "区块未加载");
            return false;
        }

        state.setTimeActive(true);
        state.setTimeBoundChunkPos(chunkPos.toLong());
        state.setTimeBoundDimension(player.level().dimension().location().toString());
        
        if (notify) {
            player.displayClientMessage(Component.literal("时间特性：已开启 (倍率: " + state.getTimeMultiplier() + ")"), true);
        }
        return true;
    }

    /**
     * 关闭时间特性并清理绑定信息。
     */
    public static void disable(ServerPlayer player, boolean notify, String reason) {
        PlayerFeatureState state = player.getData(ValvitecTools.PLAYER_FEATURE_STATE.get());
        state.setTimeActive(false);
        // 0L and the empty string are reset values only. checkAutoDisableReason returns early when
        // the feature is inactive, so it never compares against them.
        state.setTimeBoundChunkPos(0L);
        state.setTimeBoundDimension("");
        
        if (notify) {
            String msg = "时间特性：已关闭";
            if (reason != null && !reason.isEmpty()) {
                msg += " (" + reason + ")";
            }
            player.displayClientMessage(Component.literal(msg), true);
        }
    }

    /**
     * 检查当前状态是否仍符合开启标准，不符合时返回应自动关闭的原因，否则返回 null。
     */
    public static String checkAutoDisableReason(ServerPlayer player) {
        PlayerFeatureState state = player.getData(ValvitecTools.PLAYER_FEATURE_STATE.get());
        if (!state.isTimeActive()) {
            return null;
        }

        // 1. 检查维度
        String currentDim = player.level().dimension().location().toString();
        // The checks run in the order dimension, then chunk, then loaded, and the first mismatch
        // decides the reason returned. The dimension check comes first because the same chunk
        // coordinates in another dimension would otherwise pass the chunk check.
        if (!currentDim.equals(state.getTimeBoundDimension())) {
            return "切换维度";
        }

        // 2. 检查区块坐标
        ChunkPos chunkPos = player.chunkPosition();
        if (chunkPos.toLong() != state.getTimeBoundChunkPos()) {
            return "切换区块";
        }

        // 3. 检查区块是否仍然加载
        if (!player.serverLevel().getChunkSource().hasChunk(chunkPos.x, chunkPos.z)) {
            return "区块未加载";
        }

        return null;
    }
}
