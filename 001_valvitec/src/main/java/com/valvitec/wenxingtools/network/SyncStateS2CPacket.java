/*
 * Carries a snapshot of a player's four feature flags and resource multiplier from server to
 * client. The snapshot is taken from CharacteristicsData when the packet is built, and on arrival
 * the values are handed to ClientState. All fields are final, so later changes to the data do not
 * alter a packet already built.
 */
package com.valvitec.wenxingtools.network;

import com.valvitec.wenxingtools.capability.CharacteristicsData;
import com.valvitec.wenxingtools.client.ClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncStateS2CPacket {
    private final boolean lifeActive;
    private final boolean attackActive;
    private final boolean resourceActive;
    private final boolean freedomActive;
    private final int resourceMultiplier;

    public SyncStateS2CPacket(CharacteristicsData data) {
        this.lifeActive = data.isLifeActive();
        this.attackActive = data.isAttackActive();
        this.resourceActive = data.isResourceActive();
        this.freedomActive = data.isFreedomActive();
        this.resourceMultiplier = data.getResourceMultiplier();
    }

    /**
     * Used by decode, which rebuilds the packet from wire values with no data object.
     */
    private SyncStateS2CPacket(boolean lifeActive, boolean attackActive, boolean resourceActive,
                               boolean freedomActive, int resourceMultiplier) {
        this.lifeActive = lifeActive;
        this.attackActive = attackActive;
        this.resourceActive = resourceActive;
        this.freedomActive = freedomActive;
        this.resourceMultiplier = resourceMultiplier;
    }

    /**
     * The write order here must match the read order in decode. The multiplier is written as a
     * variable-length int, so a value such as 100 takes a single byte.
     */
    public static void encode(SyncStateS2CPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.lifeActive);
        buf.writeBoolean(msg.attackActive);
        buf.writeBoolean(msg.resourceActive);
        buf.writeBoolean(msg.freedomActive);
        buf.m_130130_(msg.resourceMultiplier);
    }

    public static SyncStateS2CPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the four booleans are read in the same order
        // encode wrote them.
        return new SyncStateS2CPacket(buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.m_130242_());
    }

    public static void handle(SyncStateS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The update is queued onto the client main thread because the handler itself runs on a
        // network thread.
        context.enqueueWork(() -> ClientState.update(msg.lifeActive, msg.attackActive,
                msg.resourceActive, msg.freedomActive, msg.resourceMultiplier));
        context.setPacketHandled(true);
    }
}
