/*
 * Reads the levels of this mod's three enchantments from a player's gear. The life level is the
 * highest on any armor piece, attack and resource levels come from the main-hand item, and the
 * resource level can also be read from any given stack. Every lookup goes through the enchantment
 * registry reached by the supplied registry access, and it returns 0 when the stack is empty or
 * the key is not in that registry.
 */
package com.valvitec.wenxingtools.logic;

import com.valvitec.wenxingtools.ValvitecTools;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public final class AmplificationEnchantments {
    /**
     * These are only keys; the enchantments themselves are resolved from the registry at lookup
     * time.
     */
    public static final ResourceKey<Enchantment> LIFE_AMPLIFICATION =
        ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(ValvitecTools.MODID, "life_amplification"));
    public static final ResourceKey<Enchantment> ATTACK_AMPLIFICATION =
        ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(ValvitecTools.MODID, "attack_amplification"));
    public static final ResourceKey<Enchantment> RESOURCE_AMPLIFICATION =
        ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(ValvitecTools.MODID, "resource_amplification"));

    private AmplificationEnchantments() {
    }

    public static int getLifeAmplificationLevel(Player player) {
        int max = 0;
        RegistryAccess access = player.registryAccess();
        // The result is the highest level across armor slots, not a sum: boots at 2 and a helmet
        // at 3 give 3.
        for (ItemStack stack : player.getArmorSlots()) {
            max = Math.max(max, getEnchantmentLevel(access, stack, LIFE_AMPLIFICATION));
        }
        return max;
    }

    public static int getAttackAmplificationLevel(Player player) {
        return getEnchantmentLevel(player.registryAccess(), player.getMainHandItem(), ATTACK_AMPLIFICATION);
    }

    public static int getResourceAmplificationLevel(Player player) {
        return getEnchantmentLevel(player.registryAccess(), player.getMainHandItem(), RESOURCE_AMPLIFICATION);
    }

    public static int getResourceAmplificationLevel(RegistryAccess access, ItemStack stack) {
        return getEnchantmentLevel(access, stack, RESOURCE_AMPLIFICATION);
    }

    /**
     * Non-player entities always report false.
     */
    public static boolean hasLifeAmplification(LivingEntity entity) {
        if (entity instanceof Player player) {
            return getLifeAmplificationLevel(player) > 0;
        }
        return false;
    }

    private static int getEnchantmentLevel(RegistryAccess access, ItemStack stack, ResourceKey<Enchantment> key) {
        // An empty stack returns 0 before any registry lookup.
        if (stack.isEmpty()) {
            return 0;
        }
        Optional<Holder.Reference<Enchantment>> holder =
            access.registryOrThrow(Registries.ENCHANTMENT).getHolder(key);
        return holder.map(stack::getEnchantmentLevel).orElse(0);
    }
}
