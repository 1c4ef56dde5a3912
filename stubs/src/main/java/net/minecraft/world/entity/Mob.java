// Stand-in for Minecraft's Mob (not the project's code): one of the host's fixed mobs, with fixed loot and
// experience, dropped on death through the global loot modifiers and the experience the enchantments give.
package net.minecraft.world.entity;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.LootModifierManager;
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
    protected void dropAllDeathLoot(DamageSource source) {
        ObjectArrayList<ItemStack> generated = new ObjectArrayList<>();
        // Copies a fixed list; Minecraft rolls the mob's loot table instead.
        loot.forEach(stack -> generated.add(stack.copy()));
        Map<LootContextParam<?>, Object> params = new HashMap<>();
        if (getLastHurtByPlayer() != null) {
            params.put(LootContextParams.LAST_DAMAGE_PLAYER, getLastHurtByPlayer());
        }
        for (ItemStack stack : LootModifierManager.apply(generated, new LootContext((ServerLevel) level(), params))) {
            drops.add(new ItemEntity(level(), getX(), getY(), getZ(), stack));
        }
        if (NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)).isCanceled()) {
            drops.clear();
        }
        drops.forEach(level()::addFreshEntity);
        Player attacker = source.getEntity() instanceof Player player ? player : getLastHurtByPlayer();
        int amount = EnchantmentHelper.processMobExperience((ServerLevel) level(), attacker, this, experience);
        LivingExperienceDropEvent xp = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, attacker, amount));
        // Only records the amount; Minecraft spawns it as experience orbs, and only when a player
        // hurt the mob recently or the mob always drops experience.
        droppedExperience = xp.isCanceled() ? 0 : xp.getDroppedExperience();
    }

    public List<ItemEntity> getDrops() {
        return drops;
    }

    public int getDroppedExperience() {
        return droppedExperience;
    }
}
