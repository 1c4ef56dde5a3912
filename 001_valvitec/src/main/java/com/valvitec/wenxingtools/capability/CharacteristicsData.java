/*
 * Holds one player's four on/off feature flags and a resource multiplier, and converts them to a
 * CompoundTag and back. The setters do no checks, so any int can be stored as the multiplier.
 * serializeNBT writes the same five keys that deserializeNBT reads back, and copyFrom moves every
 * field from one instance to another.
 */
package com.valvitec.wenxingtools.capability;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.INBTSerializable;

public class CharacteristicsData implements INBTSerializable<CompoundTag> {
    private boolean lifeActive;
    private boolean attackActive;
    private boolean resourceActive;
    private boolean freedomActive;
    /**
     * Starts at 10 on a new object, and deserializeNBT keeps whatever value is already here when
     * its key check fails.
     */
    private int resourceMultiplier = 10;

    public boolean isLifeActive() {
        return lifeActive;
    }

    public void setLifeActive(boolean lifeActive) {
        this.lifeActive = lifeActive;
    }

    public boolean isAttackActive() {
        return attackActive;
    }

    public void setAttackActive(boolean attackActive) {
        this.attackActive = attackActive;
    }

    public boolean isResourceActive() {
        return resourceActive;
    }

    public void setResourceActive(boolean resourceActive) {
        this.resourceActive = resourceActive;
    }

    public boolean isFreedomActive() {
        return freedomActive;
    }

    public void setFreedomActive(boolean freedomActive) {
        this.freedomActive = freedomActive;
    }

    public int getResourceMultiplier() {
        return resourceMultiplier;
    }

    public void setResourceMultiplier(int resourceMultiplier) {
        this.resourceMultiplier = resourceMultiplier;
    }

    /**
     * Copies all five fields directly from other, so other must be non-null; afterwards the two
     * objects hold equal but independent values.
     */
    public void copyFrom(CharacteristicsData other) {
        this.lifeActive = other.lifeActive;
        this.attackActive = other.attackActive;
        this.resourceActive = other.resourceActive;
        this.freedomActive = other.freedomActive;
        this.resourceMultiplier = other.resourceMultiplier;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("lifeActive", lifeActive);
        tag.m_128379_("attackActive", attackActive);
        tag.m_128379_("resourceActive", resourceActive);
        tag.m_128379_("freedomActive", freedomActive);
        tag.m_128405_("resourceMultiplier", resourceMultiplier);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // The four flags are read with no key check, unlike the multiplier below.
        this.lifeActive = nbt.m_128471_("lifeActive");
        this.attackActive = nbt.m_128471_("attackActive");
        this.resourceActive = nbt.m_128471_("resourceActive");
        this.freedomActive = nbt.m_128471_("freedomActive");
        // Only when this check passes is the stored multiplier read; otherwise the field keeps its
        // current value, which is 10 on a freshly built object.
        if (nbt.m_128441_("resourceMultiplier")) {
            this.resourceMultiplier = nbt.m_128451_("resourceMultiplier");
        }
    }
}
