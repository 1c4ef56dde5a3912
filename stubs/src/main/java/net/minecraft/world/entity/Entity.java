// Stand-in for Minecraft's Entity (not the project's code): an id, a name, a level and a position.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.RegistryAccess;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.neoforged.neoforge.attachment.AttachmentType;

public abstract class Entity {
    private final UUID uuid;
    private final String name;
    /** The level the entity is in (part 001 reads the field by this name). */
    public Level f_19853_;
    private double x;
    private double y;
    private double z;
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    private boolean capabilitiesValid = true;

    protected Entity(Level level, UUID uuid, String name) {
        this.f_19853_ = level;
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUUID() {
        return uuid;
    }

    public UUID m_20148_() {
        return getUUID();
    }

    public UUID m_142081_() {
        return getUUID();
    }

    public Component getName() {
        return Component.literal(name);
    }

    public Level level() {
        return f_19853_;
    }

    public void setLevel(Level level) {
        this.f_19853_ = level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * Only stores the coordinates; Minecraft's also moves the entity's bounding box.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }

    public RegistryAccess registryAccess() {
        return f_19853_.registryAccess();
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> t.createDefault());
    }

    public <T> void setData(AttachmentType<T> type, T value) {
        attachments.put(type, value);
    }

    public Map<AttachmentType<?>, Object> getAttachments() {
        return attachments;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }


    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        if (!capabilitiesValid) {
            return LazyOptional.empty();
        }
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(capability, null);
            if (found.isPresent()) {
                return found;
            }
        }
        return LazyOptional.empty();
    }

    /** Forge's capabilities for a new entity: the attach event fills them. */
    public void gatherCapabilities() {
        MinecraftForge.EVENT_BUS.post(new AttachCapabilitiesEvent<Entity>(this, capabilities));
    }

    /** A removed entity's capabilities answer nothing until revived. */
    public void invalidateCaps() {
        capabilitiesValid = false;
    }

    public void reviveCaps() {
        capabilitiesValid = true;
    }

    public Map<ResourceLocation, ICapabilityProvider> getCapabilities() {
        return capabilities;
    }
}
