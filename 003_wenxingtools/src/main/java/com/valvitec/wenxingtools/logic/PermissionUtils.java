/*
 * Decides whether a player may use the mod's features. It checks operator level 2 or higher, then
 * creative mode, then membership in the world-saved whitelist. Because of that order, the
 * whitelist data is read only when the first two checks fail. Any Player that is not a
 * ServerPlayer is refused.
 */
package com.valvitec.wenxingtools.logic;

import com.valvitec.wenxingtools.storage.WhitelistData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class PermissionUtils {

    /**
     * 检查玩家是否具有使用特性的权限。
     * 权限包括：
     * 1. OP 权限等级 >= 2
     * 2. 创造模式
     * 3. 在持久化白名单中
     */
    public static boolean canUseFeatures(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            // 权限等级 >= 2
            if (serverPlayer.hasPermissions(2)) {
                return true;
            }

            // 创造模式
            if (serverPlayer.gameMode.getGameModeForPlayer() == GameType.CREATIVE) {
                return true;
            }

            // 在持久化白名单中
            WhitelistData whitelistData = serverPlayer.serverLevel().getDataStorage().computeIfAbsent(WhitelistData.FACTORY, "wenxingtools_whitelist");
            return whitelistData.isWhitelisted(serverPlayer.getUUID());
        }
        return false;
    }
}
