/*
 * Server-side event handlers that turn the levels of three enchantments into effects, with levels
 * read through AmplificationEnchantments. On every player tick, armor carrying the life
 * enchantment grants a fixed luck bonus and endless hidden night vision, and both are removed once
 * no armor piece carries it. Before damage is applied, a life-enchanted player takes 10% less per
 * level. A player attacker with the attack enchantment also drains a share of the victim's max
 * health directly and heals by the amount drained. Right-clicking a fully grown block that has an
 * integer "age" property, while holding a resource-enchanted item, drops multiplied harvest and
 * resets the age to 0.
 */
package com.valvitec.wenxingtools.logic;

import com.valvitec.wenxingtools.ValvitecTools;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = ValvitecTools.MODID)
public final class AmplificationEnchantmentEvents {
    /**
     * The fixed id lets the tick handler check for, and remove, exactly the modifier it added.
     */
    private static final ResourceLocation LIFE_LUCK_MODIFIER_ID =
        ResourceLocation.fromNamespaceAndPath(ValvitecTools.MODID, "life_amplification_luck");
    private static final AttributeModifier LIFE_LUCK_MODIFIER = new AttributeModifier(
        LIFE_LUCK_MODIFIER_ID,
        1024.0,
        AttributeModifier.Operation.ADD_VALUE
    );

    private AmplificationEnchantmentEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Attributes and effects are only changed on the server side.
        if (player.level().isClientSide) {
            return;
        }

        int level = AmplificationEnchantments.getLifeAmplificationLevel(player);
        AttributeInstance luck = player.getAttribute(Attributes.LUCK);
        // While the level is positive, night vision is reapplied on every tick. It is ambient,
        // with particles and icon hidden.
        if (level > 0) {
            if (luck != null && !luck.hasModifier(LIFE_LUCK_MODIFIER_ID)) {
                luck.addOrReplacePermanentModifier(LIFE_LUCK_MODIFIER);
            }
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, Integer.MAX_VALUE, 0, true, false, false));
        } else if (luck != null && luck.hasModifier(LIFE_LUCK_MODIFIER_ID)) {
            // The enchantment is gone: its luck and its endless night vision go with it.
            luck.removeModifier(LIFE_LUCK_MODIFIER_ID);
            player.removeEffect(MobEffects.NIGHT_VISION);
        }
    }

    @SubscribeEvent
    public static void onLivingDamagePre(LivingDamageEvent.Pre event) {
        LivingEntity victim = event.getEntity();
        DamageSource source = event.getSource();
        if (victim.level().isClientSide) {
            return;
        }

        if (victim instanceof ServerPlayer serverPlayer) {
            int lifeLevel = AmplificationEnchantments.getLifeAmplificationLevel(serverPlayer);
            if (lifeLevel > 0) {
                // Each level removes 10% of the damage, and the factor cannot go below 0. At level
                // 3 the factor is 0.7, so 10 damage becomes 7; at level 10 or higher the damage
                // drops to 0.
                float scale = Math.max(0.0F, 1.0F - (lifeLevel * 0.10F));
                event.setNewDamage(event.getNewDamage() * scale);
            }
        }

        // The source's causing entity is checked, so only a ServerPlayer attacker with the attack
        // enchantment continues past this point.
        if (!(source.getEntity() instanceof ServerPlayer attacker)) {
            return;
        }

        int attackLevel = AmplificationEnchantments.getAttackAmplificationLevel(attacker);
        if (attackLevel <= 0) {
            return;
        }
        if (!victim.isAlive()) {
            return;
        }

        // The drain is 10% of max health per level, on top of the normal hit. At level 3 against a
        // 20-health victim it comes to 6.
        float percentDamage = victim.getMaxHealth() * (attackLevel * 0.10F);
        if (percentDamage <= 0.0F) {
            return;
        }

        float currentHealth = victim.getHealth();
        // The drain is capped at current health, so a victim with 4 health loses 4 and the
        // attacker heals 4, not 6.
        float actual = Math.min(percentDamage, currentHealth);
        if (actual <= 0.0F) {
            return;
        }

        float remaining = currentHealth - actual;
        // Health is set directly, skipping armour and the normal hurt handling.
        if (remaining > 0.0F) {
            victim.setHealth(remaining);
        } else {
            // When the drain kills, the attacker is recorded as last attacker before die(), so
            // death handling credits the player. The pending hit is then zeroed because the victim
            // is already dead.
            victim.setLastHurtByPlayer(attacker);
            victim.setLastHurtByMob(attacker);
            victim.setHealth(0.0F);
            victim.die(source);
            event.setNewDamage(0.0F);
        }

        // The attacker heals by the amount actually drained, which never exceeds the victim's
        // health before the drain.
        attacker.heal(actual);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only main-hand clicks are handled, so the event, which fires for each hand, does not
        // harvest twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        Player player = event.getEntity();
        if (player.level().isClientSide) {
            return;
        }
        if (player instanceof FakePlayer) {
            return;
        }

        ItemStack stack = event.getItemStack();
        // The level is read from the clicked stack, not from the player's held items.
        int level = AmplificationEnchantments.getResourceAmplificationLevel(player.registryAccess(), stack);
        if (level <= 0) {
            return;
        }

        if (event.getLevel() instanceof ServerLevel serverLevel) {
            BlockPos pos = event.getPos();
            BlockState state = serverLevel.getBlockState(pos);
            IntegerProperty ageProperty = null;
            // Looks for the first integer property named "age"; blocks without one are left to
            // normal handling.
            for (Property<?> property : state.getProperties()) {
                if (property instanceof IntegerProperty intProp
                    && "age".equals(property.getName())) {
                    ageProperty = intProp;
                    break;
                }
            }
            if (ageProperty == null) {
                return;
            }
            Integer currentAge = state.getValue(ageProperty);
            // The maximum age is the largest allowed value, for example 7 when the property ranges
            // from 0 to 7. Only a block at that value is harvested.
            int maxAge = ageProperty.getPossibleValues().stream().mapToInt(Integer::intValue).max().orElse(0);
            if (currentAge != maxAge) {
                return;
            }

            BlockEntity be = serverLevel.getBlockEntity(pos);
            // Drops are computed as if this player broke the block with this stack, and are then
            // passed to multiplyStacks with the enchantment level.
            List<ItemStack> drops = Block.getDrops(state, serverLevel, pos, be, player, stack);
            List<ItemStack> amplifiedDrops = ResourceAmplificationLoots.multiplyStacks(drops, level);

            // Each non-empty stack spawns as an item entity at the block centre.
            for (ItemStack drop : amplifiedDrops) {
                if (drop.isEmpty()) {
                    continue;
                }
                ItemEntity itemEntity = new ItemEntity(
                    serverLevel,
                    pos.getX() + 0.5D,
                    pos.getY() + 0.5D,
                    pos.getZ() + 0.5D,
                    drop
                );
                serverLevel.addFreshEntity(itemEntity);
            }

            // Resets the crop to age 0 instead of breaking it, without updating neighbours.
            serverLevel.setBlock(pos, state.setValue(ageProperty, 0), Block.UPDATE_CLIENTS);
            // Cancelling stops the normal use or place action, and SUCCESS reports the click as
            // handled.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }
}
