// Stand-in for Minecraft's Mob (not the project's code): one of the host's fixed mobs, with fixed loot and
// experience, dropped on death.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

public class Mob extends LivingEntity {
    private final List<ItemStack> loot;
    private final int experience;
    private final List<ItemEntity> drops = new ArrayList<>();
    private int droppedExperience;

    public Mob(Level level, String name, double maxHealth, List<ItemStack> loot, int experience) {
        super(level, UUID.randomUUID(), name, maxHealth);
        this.loot = loot;
        this.experience = experience;
    }

    /** The loot and the experience go through the loader's drop events before they land. */
    @Override
    public void die(DamageSource source) {
        for (ItemStack stack : loot) {
            drops.add(new ItemEntity(level, getX(), getY(), getZ(), stack.copy()));
        }
        if (NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)).isCanceled()) {
            drops.clear();
        }
        drops.forEach(level::addFreshEntity);
        Player attacker = source.getEntity() instanceof Player player ? player : null;
        LivingExperienceDropEvent xp = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, attacker, experience));
        droppedExperience = xp.isCanceled() ? 0 : xp.getDroppedExperience();
    }

    public List<ItemEntity> getDrops() {
        return drops;
    }

    public int getDroppedExperience() {
        return droppedExperience;
    }
}
