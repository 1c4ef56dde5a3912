// Stand-in for Minecraft's Mob (not the project's code): one of the host's fixed mobs, with fixed loot and
// experience, dropped on death.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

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

    @Override
    public void die(DamageSource source) {
        for (ItemStack stack : loot) {
            drops.add(new ItemEntity(level, getX(), getY(), getZ(), stack.copy()));
        }
        droppedExperience = experience;
        drops.forEach(level::addFreshEntity);
    }

    public List<ItemEntity> getDrops() {
        return drops;
    }

    public int getDroppedExperience() {
        return droppedExperience;
    }
}
