/*
 * Toggles one of four per-player feature flags on the server when a client sends a feature number.
 * encode writes that number as a single int and decode reads it back, so both sides must agree on
 * this one field. handle queues the work, drops the request if there is no sender or
 * PermissionUtils.hasPermission refuses, then flips the chosen flag through the player's
 * capability and reports the new state back to the player.
 */
package com.valvitec.wenxingtoolsbase.network;

import com.valvitec.wenxingtoolsbase.capability.PlayerFeatureProvider;
import com.valvitec.wenxingtoolsbase.util.PermissionUtils;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PacketToggleFeature {
    /**
     * Values 1 to 4 select life, attack, resource and freedom; any other value changes no flag.
     */
    private final int featureId;

    // 构造函数
    public PacketToggleFeature(int featureId) {
        this.featureId = featureId;
    }

    // 编码：将数据写入缓冲区
    public static void encode(PacketToggleFeature msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.featureId);
    }

    // 解码：从缓冲区读取数据
    public static PacketToggleFeature decode(FriendlyByteBuf buf) {
        return new PacketToggleFeature(buf.readInt());
    }

    // 处理逻辑（在服务端执行）
    public static void handle(PacketToggleFeature msg, Supplier<NetworkEvent.Context> ctx) {
        // The sender lookup, permission check and flag change all run inside the queued task
        // rather than directly in the handler.
        ctx.get().enqueueWork(() -> {
            // 获取发送者
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // 【安全验证】检查权限
            if (!PermissionUtils.hasPermission(player)) {
                // 如果没有权限，静默忽略请求
                return;
            }

            // 权限验证通过，修改功能状态
            player.getCapability(PlayerFeatureProvider.PLAYER_FEATURE).ifPresent(features -> {
                // These defaults remain for an unmatched id, so nothing toggles but the closed
                // message is still sent with an empty name.
                boolean newState = false;
                String name = "";

                switch (msg.featureId) {
                    case 1: // Life Feature
                        newState = !features.isLifeActive();
                        features.setLifeActive(newState);
                        name = "生命特性";
                        break;
                    case 2: // Attack Feature
                        newState = !features.isAttackActive();
                        features.setAttackActive(newState);
                        name = "攻击特性";
                        break;
                    case 3: // Resource Feature
                        newState = !features.isResourceActive();
                        features.setResourceActive(newState);
                        name = "资源特性";
                        break;
                    case 4: // Freedom Feature
                        newState = !features.isFreedomActive();
                        features.setFreedomActive(newState);
                        // 切换自由特性时立即调用 handleFreedom
                        features.handleFreedom(player);
                        name = "自由特性";
                        break;
                }

                // 发送状态反馈到动作栏
                if (newState) {
                    // 资源特性开启时显示倍率
                    String extra = (msg.featureId == 3) ? " (倍率: " + features.getResourceMultiplier() + ")" : "";
                    // For example, turning id 3 on appends the current resource multiplier; the
                    // other features get no suffix.
                    player.m_5661_(new TextComponent(name + "：已开启" + extra), true);
                } else {
                    player.m_5661_(new TextComponent(name + "：已关闭"), true);
                }
            });
        });
        // 标记数据包已处理
        ctx.get().setPacketHandled(true);
    }
}
