/*
 * Adds spawn eggs to a mob's death drops when a valid player kills it holding a main-hand item
 * with the spawn egg raid enchantment. The number of eggs equals the enchantment level. Each guard
 * returns early and leaves the vanilla drops untouched.
 */
package com.valvitec.wenxingtools.event;

import com.valvitec.wenxingtools.enchantment.EnchantUtil;
import com.valvitec.wenxingtools.enchantment.ModEnchantments;
import com.valvitec.wenxingtools.item.AutoSpawnEggs;
import com.valvitec.wenxingtools.util.CombatUtil;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

/**
 * 生物蛋突袭。
 */
public final class SpawnEggRaidHandler {
    /**
     * Static-only holder, so it is never instantiated.
     */
    private SpawnEggRaidHandler() {}

    public static void tryDropSpawnEggs(LivingDropsEvent event) {
        // 1) 必须是玩家杀的。
        Entity source = event.getSource().getEntity();
        // Indirect kills only count when the source entity resolves to the player.
        if (!(source instanceof Player player) || CombatUtil.isNotValidAttackerPlayer(player)) return;

        // 2) 排除玩家与ArmorStand本体死亡。
        LivingEntity dead = event.getEntity();
        if (dead == null) return;
        if (dead instanceof Player || dead instanceof ArmorStand) return;

        Level world = dead.level();

        // 3) 缺省规则：doMobLoot=false：生物不掉落战利品 -> 生物蛋也不应掉落。
        if (!world.getGameRules().getBoolean(GameRules.RULE_DOMOBLOOT)) return;

        // 4) 武器附魔检查：是否携带 wenxingtools:spawn_egg_raid。
        int egg = EnchantUtil.getLevel(ModEnchantments.SPAWN_EGG_RAID, player.getMainHandItem(), player);
        // The level doubles as the total egg count handed to the loop below.
        if (egg <= 0) return;

        // 5) 查表：没有就保持原版行为。
        var eggStackOpt = AutoSpawnEggs.findEgg(dead.getType());

        // 6) 追加掉落：不替换原版掉落，只 add。
        eggStackOpt.ifPresent(eggStack -> {
            // Clamped to at least 1 so a zero max stack size cannot stall the loop.
            int maxStack = Math.max(1, eggStack.getMaxStackSize());
            int remaining = egg;
            while (remaining > 0) {
                // With level 70 and max stack 64, the first batch is 64 and the second is 6,
                // giving two item entities.
                int batch = Math.min(remaining, maxStack);
                ItemStack stack = eggStack.copy();
                stack.setCount(batch);
                // Each batch spawns at the dead mob's position as its own copy, so the looked-up
                // stack is never mutated.
                ItemEntity drop = new ItemEntity(dead.level(), dead.getX(), dead.getY(), dead.getZ(), stack);
                drop.setDefaultPickUpDelay();
                event.getDrops().add(drop);
                remaining -= batch;
            }
        });
    }
}
