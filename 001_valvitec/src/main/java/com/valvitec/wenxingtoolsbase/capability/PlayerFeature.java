/*
 * Holds one player's four on/off feature flags and a resource multiplier, copies them between
 * instances, stores them in and restores them from a CompoundTag under fixed keys, and applies the
 * freedom flag to the player's abilities. saveNBT and loadNBT must use the same key strings for
 * the state to survive a save. handleFreedom changes the player only when it is called.
 */
package com.valvitec.wenxingtoolsbase.capability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public class PlayerFeature {

    private boolean lifeActive = false;
    private boolean attackActive = false;
    private boolean resourceActive = false;
    private boolean freedomActive = false;
    /**
     * ModCommonEvents.onItemToss uses this as the factor for a tossed stack. No range is enforced
     * here, so any int from the setter or loadNBT is kept as given.
     */
    private int resourceMultiplier = 10; // 默认10倍

    public boolean isLifeActive() { return lifeActive; }
    public void setLifeActive(boolean b) { this.lifeActive = b; }

    public boolean isAttackActive() { return attackActive; }
    public void setAttackActive(boolean b) { this.attackActive = b; }

    public boolean isResourceActive() { return resourceActive; }
    public void setResourceActive(boolean b) { this.resourceActive = b; }

    public boolean isFreedomActive() { return freedomActive; }
    public void setFreedomActive(boolean b) { this.freedomActive = b; }

    public int getResourceMultiplier() { return resourceMultiplier; }
    public void setResourceMultiplier(int multiplier) { this.resourceMultiplier = multiplier; }

    /**
     * Copies every field, the multiplier included, so the receiving instance ends up with all of
     * the source's toggles.
     */
    public void copyFrom(PlayerFeature source) {
        this.lifeActive = source.lifeActive;
        this.attackActive = source.attackActive;
        this.resourceActive = source.resourceActive;
        this.freedomActive = source.freedomActive;
        this.resourceMultiplier = source.resourceMultiplier;
    }

    public void saveNBT(CompoundTag nbt) {
        nbt.m_128379_("LifeActive", lifeActive);
        nbt.m_128379_("AttackActive", attackActive);
        nbt.m_128379_("ResourceActive", resourceActive);
        nbt.m_128379_("FreedomActive", freedomActive);
        nbt.m_128405_("ResourceMultiplier", resourceMultiplier);
    }

    /**
     * The four flags are read without a key check. Only the multiplier is read behind the
     * m_128441_ check on its key. When that check fails, the field keeps its current value, which
     * is 10 on a fresh instance.
     */
    public void loadNBT(CompoundTag nbt) {
        this.lifeActive = nbt.m_128471_("LifeActive");
        this.attackActive = nbt.m_128471_("AttackActive");
        this.resourceActive = nbt.m_128471_("ResourceActive");
        this.freedomActive = nbt.m_128471_("FreedomActive");
        if (nbt.m_128441_("ResourceMultiplier")) {
            this.resourceMultiplier = nbt.m_128451_("ResourceMultiplier");
        }
    }

    /**
     * With freedom on, this sets f_35936_ and calls m_6885_. With freedom off, it clears both
     * f_35936_ and f_35935_ and calls m_6885_, but only when m_7500_ and m_5833_ both return
     * false. Otherwise it leaves the abilities as they are.
     */
    public void handleFreedom(Player player) {
        if (this.freedomActive) {
            player.m_150110_().f_35936_ = true;
            player.m_6885_();
        } else {
            if (!player.m_7500_() && !player.m_5833_()) {
                player.m_150110_().f_35936_ = false;
                player.m_150110_().f_35935_ = false;
                player.m_6885_();
            }
        }
    }
}
