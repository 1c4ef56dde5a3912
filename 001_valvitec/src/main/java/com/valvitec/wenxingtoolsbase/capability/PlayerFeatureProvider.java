/*
 * Attaches one PlayerFeature to its owner as a Forge capability and carries it through saves.
 * getCapability hands out the same instance for the matching capability and an empty optional for
 * any other. serializeNBT writes the instance into a fresh tag through saveNBT, and deserializeNBT
 * reads a stored tag back through loadNBT.
 */
package com.valvitec.wenxingtoolsbase.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Holds one PlayerFeature per player and saves it with the player through saveNBT and loadNBT.
 */
public class PlayerFeatureProvider implements ICapabilitySerializable<CompoundTag> {
    public static final Capability<PlayerFeature> PLAYER_FEATURE = CapabilityManager.get(new CapabilityToken<>() {});

    private final PlayerFeature feature = new PlayerFeature();
    /**
     * The LazyOptional wraps the very instance the NBT methods write and read, so every caller
     * sees the loaded state.
     */
    private final LazyOptional<PlayerFeature> optional = LazyOptional.of(() -> feature);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return PLAYER_FEATURE.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        feature.saveNBT(nbt);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        feature.loadNBT(nbt);
    }
}
