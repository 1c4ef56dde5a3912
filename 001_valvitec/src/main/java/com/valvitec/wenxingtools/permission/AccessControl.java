/*
 * Decides whether a server player may use the mod's features. It checks the whitelist first, then
 * two further conditions on the player, and grants access at the first one that holds.
 */
package com.valvitec.wenxingtools.permission;

import com.valvitec.wenxingtools.whitelist.WhitelistManager;

import net.minecraft.server.level.ServerPlayer;

public final class AccessControl {
    private AccessControl() {}

    public static boolean canUseFeatures(ServerPlayer player) {
        // 白名单直通
        if (WhitelistManager.isWhitelisted(player.m_20148_())) {
            return true;
        }
        // 单人模式服主（本地 host）
        if (player.f_8941_.m_9295_()) {
            return true;
        }
        // OP 权限等级（vanilla 权限等级 >= 2 视为 OP）
        return player.m_20310_(2);
    }
}
