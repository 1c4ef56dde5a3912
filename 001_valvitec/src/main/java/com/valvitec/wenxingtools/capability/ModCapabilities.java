package com.valvitec.wenxingtools.capability;

import com.valvitec.wenxingtools.ValviTecTools;
import com.valvitec.wenxingtools.network.ModNetwork;
import com.valvitec.wenxingtools.network.SyncStateS2CPacket;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The player capability that holds CharacteristicsData. register runs on the mod bus; attaching and
 * the respawn copy run on the Forge bus.
 */
@Mod.EventBusSubscriber(modid = ValviTecTools.MODID)
public final class ModCapabilities {
    public static final Capability<CharacteristicsData> CHARACTERISTICS = CapabilityManager.get(new CapabilityToken<>() {});

    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(ValviTecTools.MODID, "characteristics");

    private ModCapabilities() {}

    public static void register(RegisterCapabilitiesEvent event) {
        event.register(CharacteristicsData.class);
    }

    /**
     * Empty for an entity that never had the capability attached.
     */
    public static LazyOptional<CharacteristicsData> get(Player player) {
        return player.getCapability(CHARACTERISTICS);
    }

    /**
     * Sends the player's whole state to that player's client.
     */
    public static void sendSync(ServerPlayer player) {
        get(player).ifPresent(data -> ModNetwork.sendToPlayer(player, new SyncStateS2CPacket(data)));
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Every player gets one; the data is saved with the player's NBT.
        if (event.getObject() instanceof Player) {
            event.addCapability(ID, new Provider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // The respawned player starts with a fresh capability, so the old state is copied over. The
        // original's capabilities were invalidated on removal and are revived for the copy only.
        event.getOriginal().reviveCaps();
        get(event.getOriginal()).ifPresent(old -> get(event.getEntity()).ifPresent(data -> data.copyFrom(old)));
        event.getOriginal().invalidateCaps();
    }

    private static final class Provider implements ICapabilitySerializable<CompoundTag> {
        private final CharacteristicsData data = new CharacteristicsData();
        private final LazyOptional<CharacteristicsData> optional = LazyOptional.of(() -> data);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            return CHARACTERISTICS.orEmpty(cap, optional);
        }

        @Override
        public CompoundTag serializeNBT() {
            return data.serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            data.deserializeNBT(nbt);
        }
    }
}
