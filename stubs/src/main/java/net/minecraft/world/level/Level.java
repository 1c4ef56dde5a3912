// Stand-in for Minecraft's Level (not the project's code): one dimension and what lies in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.TickingBlockEntity;

public abstract class Level {
    public final boolean isClientSide;
    /** The same as isClientSide, under the name part 001 reads. */
    public final boolean f_46443_;
    private final ResourceLocation dimension;
    protected final List<Entity> entities = new ArrayList<>();
    private final List<TickingBlockEntity> blockEntityTickers = new ArrayList<>();

    protected Level(ResourceLocation dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.f_46443_ = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "dimension"), dimension);
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.INSTANCE;
    }

    /**
     * Empty body, so no sound is heard, while Minecraft plays it for nearby players.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void addBlockEntityTicker(TickingBlockEntity ticker) {
        blockEntityTickers.add(ticker);
    }

    public void tickBlockEntities() {
        for (TickingBlockEntity ticker : blockEntityTickers) {
            ticker.tick();
        }
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
