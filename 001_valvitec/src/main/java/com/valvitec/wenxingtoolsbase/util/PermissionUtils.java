package com.valvitec.wenxingtoolsbase.util;

import com.valvitec.wenxingtoolsbase.config.WhitelistConfig;

import net.minecraft.server.level.ServerPlayer;

/**
 * Checks return on the first match, so a whitelisted player passes regardless of the later two.
 */
public class PermissionUtils {

    /**
     * 核心验证方法
     * @param player 待验证玩家
     * @return true 表示有权限
     */
    public static boolean hasPermission(ServerPlayer player) {
        // 1. 优先检查白名单
        if (WhitelistConfig.isAllowed(player.m_142081_())) {
            return true;
        }

        // 2. 检查创造模式
        if (player.m_7500_()) {
            return true;
        }

        // 3. 检查原版 OP 权限等级 (等级 2)
        if (player.m_20310_(2)) {
            return true;
        }

        // A player matching none of the three checks is denied.
        return false;
    }
}
