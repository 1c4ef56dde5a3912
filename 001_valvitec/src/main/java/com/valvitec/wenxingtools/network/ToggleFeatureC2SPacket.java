/*
 * Sent by the client with a numeric feature id. On the server it flips the matching flag in the
 * sender's capability data, shows the sender a status message, and after a change pushes the full
 * state back through ModCapabilities.sendSync. Each public setter returns whether its flag
 * changed, and that result decides whether a sync is sent. updateFlight is also called by the
 * per-tick handler that keeps flight permission granted while the freedom flag is on.
 */
package com.valvitec.wenxingtools.network;

import com.valvitec.wenxingtools.FeatureType;
import com.valvitec.wenxingtools.capability.CharacteristicsData;
import com.valvitec.wenxingtools.capability.ModCapabilities;
import com.valvitec.wenxingtools.permission.AccessControl;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ToggleFeatureC2SPacket {
    private final int featureId;

    public ToggleFeatureC2SPacket(int featureId) {
        this.featureId = featureId;
    }

    public static void encode(ToggleFeatureC2SPacket msg, FriendlyByteBuf buf) {
        // The id goes out as a variable-length int, matching the read in decode.
        buf.m_130130_(msg.featureId);
    }

    public static ToggleFeatureC2SPacket decode(FriendlyByteBuf buf) {
        return new ToggleFeatureC2SPacket(buf.m_130242_());
    }

    public static void handle(ToggleFeatureC2SPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The work is queued onto the server main thread, where the sender is read and player
        // state is changed.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            // A sender who fails the access check is ignored and gets no reply.
            if (!AccessControl.canUseFeatures(player)) {
                return;
            }

            // An id with no matching feature yields null and the packet is dropped.
            FeatureType type = FeatureType.fromId(msg.featureId);
            if (type == null) {
                return;
            }

            ModCapabilities.get(player).ifPresent(data -> {
                // toggle passes the inverse of the current flag, so the setter reports a change
                // and the new state is synced to the client.
                boolean changed = toggle(type, data, player);
                if (changed) {
                    ModCapabilities.sendSync(player);
                }
            });
        });
        context.setPacketHandled(true);
    }

    private static boolean toggle(FeatureType type, CharacteristicsData data, ServerPlayer player) {
        // A switch expression over an enum with no default must cover every constant, so adding a
        // FeatureType without a case here fails to compile.
        return switch (type) {
            case LIFE -> setLife(!data.isLifeActive(), data, player);
            case ATTACK -> setAttack(!data.isAttackActive(), data, player);
            case RESOURCE -> setResource(!data.isResourceActive(), data, player);
            case FREEDOM -> setFreedom(!data.isFreedomActive(), data, player);
        };
    }

    public static boolean setLife(boolean value, CharacteristicsData data, ServerPlayer player) {
        // Setting a flag to its current value does nothing and returns false, so neither a message
        // nor a sync follows.
        if (data.isLifeActive() == value) {
            return false;
        }
        data.setLifeActive(value);
        // The second argument true shows the text above the hotbar instead of in chat.
        player.m_5661_(Component.m_237113_(value ? "生命特性：已开启" : "生命特性：已关闭"), true);
        return true;
    }

    public static boolean setAttack(boolean value, CharacteristicsData data, ServerPlayer player) {
        if (data.isAttackActive() == value) {
            return false;
        }
        data.setAttackActive(value);
        player.m_5661_(Component.m_237113_(value ? "攻击特性：已开启" : "攻击特性：已关闭"), true);
        return true;
    }

    public static boolean setResource(boolean value, CharacteristicsData data, ServerPlayer player) {
        if (data.isResourceActive() == value) {
            return false;
        }
        data.setResourceActive(value);
        if (value) {
            // The enabled message also reports the current multiplier.
            player.m_5661_(Component.m_237113_("资源特性：已开启 (倍率: " + data.getResourceMultiplier() + ")"), true);
        } else {
            player.m_5661_(Component.m_237113_("资源特性：已关闭"), true);
        }
        return true;
    }

    public static boolean setFreedom(boolean value, CharacteristicsData data, ServerPlayer player) {
        if (data.isFreedomActive() == value) {
            return false;
        }
        data.setFreedomActive(value);
        // Flight is updated together with the flag, so enabling grants permission at once and
        // disabling also grounds a player who is flying.
        updateFlight(player, value);
        player.m_5661_(Component.m_237113_(value ? "自由特性：已开启" : "自由特性：已关闭"), true);
        return true;
    }

    public static void updateFlight(ServerPlayer player, boolean active) {
        // Creative and spectator modes manage flight themselves
        boolean creativeOrSpectator = player.m_7500_() || player.m_5833_();
        if (active) {
            // Enabling sets only the permission to fly and does not start flight; abilities are
            // resent only when the permission was actually missing.
            if (!creativeOrSpectator && !player.m_150110_().f_35936_) {
                player.m_150110_().f_35936_ = true;
                player.m_6885_();
            }
            return;
        }

        // Disabling clears both the flying state and the permission, and resends abilities once
        // only if either one was set. For example, a survival player in mid-air with both set has
        // both cleared and receives one update.
        if (!creativeOrSpectator) {
            boolean changed = false;
            if (player.m_150110_().f_35935_) {
                player.m_150110_().f_35935_ = false;
                changed = true;
            }
            if (player.m_150110_().f_35936_) {
                player.m_150110_().f_35936_ = false;
                changed = true;
            }
            if (changed) {
                player.m_6885_();
            }
        }
    }
}
