/*
 * Applies per-player feature toggles from FeatureManager and enchantment-driven amplification by
 * hooking server game events. Damage events cancel or scale damage. Toss, mob-drop,
 * mob-experience, block-drop and right-click-harvest events multiply item counts and experience by
 * 1 + 2^N, where N is the higher RESOURCE_AMPLIFICATION level across both hands. Each server
 * player tick recomputes armor-based LIFE_AMPLIFICATION modifiers on max health, armor and luck,
 * clears attack-damage modifiers and syncs flight. Saturating long and double helpers keep the
 * arithmetic finite, and persistent-data flags stop one entity's drops or experience from being
 * amplified twice.
 */
package com.valvitec.wenxingtools.event;

import com.valvitec.wenxingtools.Config;
import com.valvitec.wenxingtools.FeatureManager;
import com.valvitec.wenxingtools.ValvitecTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Every handler is static, so the annotation registers them without creating an instance.
 */
@EventBusSubscriber(modid = "wenxingtools")
public class ModEvents {

    // 生命特征（LIFE_AMPLIFICATION）使用的 NeoForge 属性修饰符 ID
    private static final ResourceLocation LIFE_MAX_HEALTH_ID =
            ResourceLocation.fromNamespaceAndPath("wenxingtools", "life_amplification/max_health");

    private static final ResourceLocation LIFE_ARMOR_ID =
            ResourceLocation.fromNamespaceAndPath("wenxingtools", "life_amplification/armor");

    private static final ResourceLocation LIFE_LUCK_ID =
            ResourceLocation.fromNamespaceAndPath("wenxingtools", "life_amplification/luck");

    /**
     * The _MUL ids are separate from the plain ids so one attribute can hold an ADD_VALUE and an
     * ADD_MULTIPLIED_TOTAL modifier at the same time, because modifiers on an attribute are keyed
     * by id.
     */
    private static final ResourceLocation LIFE_MAX_HEALTH_MUL_ID =
            ResourceLocation.fromNamespaceAndPath("wenxingtools", "life_amplification/max_health_mul");

    private static final ResourceLocation LIFE_ARMOR_MUL_ID =
            ResourceLocation.fromNamespaceAndPath("wenxingtools", "life_amplification/armor_mul");

    private static final ResourceLocation LIFE_LUCK_MUL_ID =
            ResourceLocation.fromNamespaceAndPath("wenxingtools", "life_amplification/luck_mul");

    /**
     * Nothing here adds a modifier under this id; clearLuckClamp only removes it, once per server
     * tick.
     */
    private static final ResourceLocation LIFE_LUCK_CLAMP_ID =
            ResourceLocation.fromNamespaceAndPath("wenxingtools", "life_amplification/luck_clamp");

    // 攻击特征（ATTACK_AMPLIFICATION）的修饰符 ID：ADD 与 ADD_MULTIPLIED_TOTAL（每 tick 清除）
    private static final ResourceLocation ATTACK_ADD_ID =
            ResourceLocation.fromNamespaceAndPath("wenxingtools", "attack_amplification/add");

    private static final ResourceLocation ATTACK_MUL_ID =
            ResourceLocation.fromNamespaceAndPath("wenxingtools", "attack_amplification/mul");

    // 资源特征（RESOURCE_AMPLIFICATION）用于防重复处理的标记（存于实体持久化数据）
    private static final String RESOURCE_ENTITY_DROPS_PROCESSED_KEY = "wenxingtools:resource_amplification/drops_processed";
    /**
     * Kept apart from the drops key because the drops event and the experience event mark the same
     * entity independently, and each must be guarded on its own.
     */
    private static final String RESOURCE_ENTITY_XP_PROCESSED_KEY = "wenxingtools:resource_amplification/xp_processed";

    // 放大后经验值的上限
    private static final int RESOURCE_XP_CAP = 1_000_000;
    // 每个原始掉落最多拆成的堆数（多个 ItemEntity）
    private static final int RESOURCE_MAX_STACKS_PER_ORIGINAL_DROP = 256;
    /**
     * setOrClearModifier lowers any larger or infinite positive amount to this value before
     * building a modifier.
     */
    private static final double ATTRIBUTE_MODIFIER_CAP = 1_000_000.0D;

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // 清理玩家特征状态
        FeatureManager.remove(event.getEntity());
    }

    /**
     * The victim check runs first, so a player with the life feature takes no damage even from a
     * player with the attack feature.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        // 如果受伤实体是玩家且开启了生命特征，取消伤害
        if (event.getEntity() instanceof Player player && FeatureManager.get(player).isLifeCharacteristics()) {
            event.setCanceled(true);
            return;
        }
        // 如果攻击者是玩家且开启了攻击特征，造成无限伤害
        if (event.getSource().getEntity() instanceof Player attacker) {
            if (FeatureManager.get(attacker).isAttackCharacteristics()) {
                // Setting health to zero as well as raising the amount kills the target even if
                // later damage handling reduces the amount.
                event.setAmount(Float.MAX_VALUE);
                event.getEntity().setHealth(0.0f);
                return;
            }

            // Enchantment scaling is reached only when the attack feature is off. Example: level 3
            // gives a factor of 1 + 8 = 9, so 5 damage becomes 45. It only applies to Enemy
            // targets.
            int attackLevel = getMaxHandEnchantmentLevel(attacker, ValvitecTools.ATTACK_AMPLIFICATION);
            if (attackLevel > 0 && event.getEntity() instanceof Enemy) {
                double factor = 1.0D + pow2Double(attackLevel); // 1 + 2^N
                event.setAmount((float) (event.getAmount() * factor));
            }
        }
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        // 如果玩家开启了资源特征，扔出的物品数量乘以系数
        Player player = event.getPlayer();
        // Unlike the enchantment paths, this uses the configured multiplier and never splits the
        // result. Example: 20 items × 5 = 100, clamped to 64, so the excess is not spawned.
        if (FeatureManager.get(player).isResourceCharacteristics()) {
            ItemEntity itemEntity = event.getEntity();
            ItemStack stack = itemEntity.getItem();
            int multiplier = Config.COMMON.resourceMultiplier.get();
            int originalCount = stack.getCount();
            // 不超过最大堆叠数，掉落物才能正常保存
            int totalCount = (int) Math.min((long) originalCount * multiplier, stack.getMaxStackSize());
            stack.setCount(totalCount);
            itemEntity.setItem(stack); // 更新实体携带的物品堆
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // 持续应用生命特征带来的护甲/最大生命值/幸运加成，以及自由特征的飞行
        Player player = event.getEntity();
        // Modifiers and flight are changed only on the server side, so the client never runs this
        // logic.
        if (player.level().isClientSide) {
            return;
        }

        updateAmplificationModifiers(player);
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // 生物（LivingEntity）资源放大：按“最大手持附魔等级”进行幂次倍率放大
        if (!(event.getSource().getEntity() instanceof Player player)) {
            return;
        }
        if (player instanceof FakePlayer) {
            return;
        }
        if (event.getEntity() instanceof Player) {
            return;
        }

        CompoundTag data = event.getEntity().getPersistentData();
        if (data.getBoolean(RESOURCE_ENTITY_DROPS_PROCESSED_KEY)) {
            return;
        }

        int level = getMaxHandEnchantmentLevel(player, ValvitecTools.RESOURCE_AMPLIFICATION);
        if (level <= 0) {
            return;
        }

        long factor = safeAmplificationFactor(level);
        if (factor <= 1) {
            return;
        }

        // The flag is written only after a factor above 1 is confirmed, so an entity with nothing
        // to amplify stays unmarked.
        data.putBoolean(RESOURCE_ENTITY_DROPS_PROCESSED_KEY, true);
        processArbitraryDrops(event.getDrops(), factor);
    }

    @SubscribeEvent
    public static void onLivingExperienceDrop(LivingExperienceDropEvent event) {
        // 生物经验放大：按“最大手持附魔等级”进行幂次倍率放大
        var player = event.getAttackingPlayer();
        // There is no attacking player for environmental or non-player kills, so those are left
        // unchanged.
        if (player == null) {
            return;
        }
        if (player instanceof FakePlayer) {
            return;
        }

        CompoundTag data = event.getEntity().getPersistentData();
        if (data.getBoolean(RESOURCE_ENTITY_XP_PROCESSED_KEY)) {
            return;
        }

        int level = getMaxHandEnchantmentLevel(player, ValvitecTools.RESOURCE_AMPLIFICATION);
        if (level <= 0) {
            return;
        }

        long factor = safeAmplificationFactor(level);
        if (factor <= 1) {
            return;
        }

        data.putBoolean(RESOURCE_ENTITY_XP_PROCESSED_KEY, true);
        event.setDroppedExperience(amplifyExperience(event.getDroppedExperience(), factor));
    }

    /**
     * Replaces each drop with its amplified count and appends extra entities for the overflow.
     * Example: 10 items, factor 17 (level 4), max stack 64 gives 170, so the original entity is
     * set to 64 and two extras carry 64 and 42.
     */
    private static void processArbitraryDrops(Collection<ItemEntity> drops, long factor) {
        if (factor <= 1) {
            return;
        }

        // Iterating a copy lets extras be collected and appended to the live collection only after
        // the loop.
        List<ItemEntity> snapshot = List.copyOf(drops);
        List<ItemEntity> extras = new ArrayList<>();

        for (ItemEntity itemEntity : snapshot) {
            ItemStack stack = itemEntity.getItem();
            if (stack.isEmpty()) {
                continue;
            }

            int originalCount = stack.getCount();
            long totalLong = saturatingMultiply(originalCount, factor);

            int maxStack = stack.getMaxStackSize();
            if (maxStack <= 0) {
                continue;
            }

            // The per-drop ceiling is 256 full stacks. For a 64-size item that is 16384 items.
            long maxTotalLong = saturatingMultiply(maxStack, RESOURCE_MAX_STACKS_PER_ORIGINAL_DROP);
            long cappedTotalLong = Math.min(totalLong, maxTotalLong);

            int total = (int) Math.min(cappedTotalLong, Integer.MAX_VALUE);
            // A drop that would not grow (for example, total already capped below the original
            // count) is left untouched.
            if (total <= originalCount) {
                continue;
            }

            int remaining = total;

            int first = Math.min(remaining, maxStack);
            // The existing entity is reused for the first stack, which is why the counter below
            // starts at 1.
            itemEntity.setItem(stack.copyWithCount(first));
            remaining -= first;

            int stacksCreated = 1;
            // The loop ends at 256 entities per original drop even if items remain, so anything
            // past that bound is discarded.
            while (remaining > 0 && stacksCreated < RESOURCE_MAX_STACKS_PER_ORIGINAL_DROP) {
                int next = Math.min(remaining, maxStack);
                ItemStack extraStack = stack.copyWithCount(next);

                ItemEntity extraEntity = new ItemEntity(
                        itemEntity.level(),
                        itemEntity.getX(),
                        itemEntity.getY(),
                        itemEntity.getZ(),
                        extraStack
                );
                // Uses the standard pickup delay, so extras behave like normally dropped items.
                extraEntity.setDefaultPickUpDelay();
                extras.add(extraEntity);

                remaining -= next;
                stacksCreated++;
            }
        }

        drops.addAll(extras);
    }

    /**
     * Spawns amplified stacks in the world for drops that have no existing entity. Every stack,
     * including the first, is popped fresh, so the counter starts at 0 and the full total
     * (original count × factor) is produced.
     */
    private static void spawnArbitraryDrops(ServerLevel level, BlockPos pos, List<ItemStack> drops, long factor) {
        if (factor <= 1 || drops.isEmpty()) {
            return;
        }

        for (ItemStack drop : drops) {
            if (drop.isEmpty()) {
                continue;
            }

            int maxStack = drop.getMaxStackSize();
            if (maxStack <= 0) {
                continue;
            }

            int originalCount = drop.getCount();
            long totalLong = saturatingMultiply(originalCount, factor);

            long maxTotalLong = saturatingMultiply(maxStack, RESOURCE_MAX_STACKS_PER_ORIGINAL_DROP);
            long cappedTotalLong = Math.min(totalLong, maxTotalLong);

            int total = (int) Math.min(cappedTotalLong, Integer.MAX_VALUE);
            // A zero total, as from a zero-count stack, spawns nothing.
            if (total <= 0) {
                continue;
            }

            int remaining = total;
            int stacksCreated = 0;
            while (remaining > 0 && stacksCreated < RESOURCE_MAX_STACKS_PER_ORIGINAL_DROP) {
                int next = Math.min(remaining, maxStack);
                Block.popResource(level, pos, drop.copyWithCount(next));
                remaining -= next;
                stacksCreated++;
            }
        }
    }

    /**
     * Example: factor 17 and 10 experience give 170. Any product above 1,000,000, including a
     * saturated Long.MAX_VALUE, becomes 1,000,000, so the int cast never overflows.
     */
    private static int amplifyExperience(int originalExperience, long factor) {
        if (factor <= 1) {
            return originalExperience;
        }

        long newExperienceLong = saturatingMultiply(originalExperience, factor);
        return (int) Math.min(newExperienceLong, RESOURCE_XP_CAP);
    }

    /**
     * Maps level N to 1 + 2^N: level 1 gives 3, level 2 gives 5, level 10 gives 1025. Level 63 and
     * above saturate to Long.MAX_VALUE.
     */
    private static long safeAmplificationFactor(int level) {
        if (level <= 0) {
            return 1L;
        }

        long pow2 = pow2Long(level);
        if (pow2 == Long.MAX_VALUE) {
            return Long.MAX_VALUE;
        }

        // Guards the +1 against overflow, so the result never wraps negative.
        return pow2 >= Long.MAX_VALUE - 1 ? Long.MAX_VALUE : 1L + pow2;
    }

    private static long pow2Long(int level) {
        if (level <= 0) {
            return 0L;
        }
        // 1L << 63 would be negative in a signed long, so the shift is avoided from 63 upward.
        if (level >= 63) {
            return Long.MAX_VALUE;
        }
        return 1L << level;
    }

    /**
     * Assumes non-negative operands. The division test finds overflow without computing it.
     * Example: a = 64, b = Long.MAX_VALUE gives MAX / b = 1, which is less than 64, so the result
     * saturates.
     */
    private static long saturatingMultiply(long a, long b) {
        if (a == 0L || b == 0L) {
            return 0L;
        }
        if (a > (Long.MAX_VALUE / b)) {
            return Long.MAX_VALUE;
        }
        return a * b;
    }

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        // 方块（Block）资源放大：除作物收获外，其它方块破坏掉落同样按“最大手持附魔等级”幂次放大
        if (!(event.getBreaker() instanceof Player player)) {
            return;
        }
        if (player instanceof FakePlayer) {
            return;
        }

        int level = getMaxHandEnchantmentLevel(player, ValvitecTools.RESOURCE_AMPLIFICATION);
        if (level <= 0) {
            return;
        }

        long factor = safeAmplificationFactor(level);
        if (factor <= 1) {
            return;
        }

        event.setDroppedExperience(amplifyExperience(event.getDroppedExperience(), factor));
        processArbitraryDrops(event.getDrops(), factor);
    }

    /**
     * Harvests a fully grown age-based crop in place. It spawns the amplified drops and
     * experience, resets the crop's age, then cancels the interaction.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // 作物（如甘蔗等）资源放大：在“全成熟”状态右键收获时，按“最大手持附魔等级”幂次放大掉落与经验
        Player player = event.getEntity();
        if (player.level().isClientSide) {
            return;
        }
        if (player instanceof FakePlayer) {
            return;
        }
        // A handler that already canceled this click takes precedence, so no harvest happens.
        if (event.isCanceled()) {
            return;
        }

        ServerLevel level = (ServerLevel) player.level();
        BlockPos pos = event.getPos();

        BlockState state = level.getBlockState(pos);
        IntegerProperty ageProperty = getAgeProperty(state);
        if (ageProperty == null) {
            return;
        }

        int age = state.getValue(ageProperty);
        int maxAge = maxValue(ageProperty.getPossibleValues());
        // Only the top age counts. Example: a property with values 0–7 is harvested only at age 7;
        // ages 0–6 fall through to normal handling.
        if (age < maxAge) {
            return;
        }

        int enchantLevel = getMaxHandEnchantmentLevel(player, ValvitecTools.RESOURCE_AMPLIFICATION);
        if (enchantLevel <= 0) {
            return;
        }

        long factor = safeAmplificationFactor(enchantLevel);
        if (factor <= 1) {
            return;
        }

        BlockEntity blockEntity = level.getBlockEntity(pos);
        ItemStack tool = event.getItemStack();
        // Drops are computed from the grown state before the age reset, with the held item as the
        // tool. The block is not broken, so the factor applies to the whole normal yield.
        List<ItemStack> drops = Block.getDrops(state, level, pos, blockEntity, player, tool);
        spawnArbitraryDrops(level, pos, drops, factor);

        int exp = state.getExpDrop(level, pos, blockEntity, player, tool);
        if (exp > 0) {
            int amplifiedExp = amplifyExperience(exp, factor);
            if (amplifiedExp > 0) {
                ExperienceOrb.award(level, Vec3.atCenterOf(pos), amplifiedExp);
            }
        }

        // 收获后重置为初始阶段（age=0 或最小值），避免“继续叠加收获”
        int resetAge = ageProperty.getPossibleValues().contains(0) ? 0 : minValue(ageProperty.getPossibleValues());
        level.setBlock(pos, state.setValue(ageProperty, resetAge), Block.UPDATE_ALL);

        // Canceling with SUCCESS stops the vanilla interaction from also running for this click.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    /**
     * Example: boots at level 2 and helmet at level 3 give lifeSum 4 + 8 = 12. Max health base 20
     * becomes (20 + 12) × (1 + 12) = 416, and armor gets the same pair of modifiers.
     */
    private static void updateAmplificationModifiers(Player player) {
        double lifeSum = computeLifeAmplification(player);
        double luckSum = computeLuckAmplification(player);

        // 生命：最大生命值（ADD_VALUE + ADD_MULTIPLIED_TOTAL）
        setOrClearModifier(player, Attributes.MAX_HEALTH, LIFE_MAX_HEALTH_ID, lifeSum, AttributeModifier.Operation.ADD_VALUE);
        setOrClearModifier(player, Attributes.MAX_HEALTH, LIFE_MAX_HEALTH_MUL_ID, lifeSum, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // 生命：护甲（ADD_VALUE + ADD_MULTIPLIED_TOTAL）
        setOrClearModifier(player, Attributes.ARMOR, LIFE_ARMOR_ID, lifeSum, AttributeModifier.Operation.ADD_VALUE);
        setOrClearModifier(player, Attributes.ARMOR, LIFE_ARMOR_MUL_ID, lifeSum, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // 生命：幸运（仅 ADD_VALUE；清除 ADD_MULTIPLIED_TOTAL 与旧的上限修饰符）
        setOrClearModifier(player, Attributes.LUCK, LIFE_LUCK_ID, luckSum, AttributeModifier.Operation.ADD_VALUE);
        // Passing 0 removes the multiplied luck modifier every tick, so luck only ever gets the
        // additive value.
        setOrClearModifier(player, Attributes.LUCK, LIFE_LUCK_MUL_ID, 0.0D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        clearLuckClamp(player);

        // 当最大生命值下降时，保证当前生命值不会高于最大生命值
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }

        // 攻击：清除伤害修饰符（ADD_VALUE + ADD_MULTIPLIED_TOTAL）
        setOrClearModifier(player, Attributes.ATTACK_DAMAGE, ATTACK_ADD_ID, 0.0D, AttributeModifier.Operation.ADD_VALUE);
        setOrClearModifier(player, Attributes.ATTACK_DAMAGE, ATTACK_MUL_ID, 0.0D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // 自由特征：飞行（仅服务端玩家）
        if (player instanceof ServerPlayer serverPlayer) {
            ValvitecTools.applyFreedomFlight(serverPlayer, FeatureManager.get(player).isFreedomCharacteristics());
        }
    }

    /**
     * Sums 2^level over the four armor slots, using saturatingAdd so a huge level becomes
     * Double.MAX_VALUE instead of infinity. Held items are not checked.
     */
    private static double computeLifeAmplification(Player player) {
        double total = 0.0D;

        EquipmentSlot[] armorSlots = new EquipmentSlot[]{
                EquipmentSlot.FEET,
                EquipmentSlot.LEGS,
                EquipmentSlot.CHEST,
                EquipmentSlot.HEAD
        };

        for (EquipmentSlot slot : armorSlots) {
            ItemStack armor = player.getItemBySlot(slot);
            int level = armor.getEnchantmentLevel(ValvitecTools.LIFE_AMPLIFICATION);
            if (level > 0) {
                total = saturatingAdd(total, pow2Double(level));
            }
        }

        return total;
    }

    /**
     * Adds a flat 256 for each armor piece that has LIFE_AMPLIFICATION at any level, so the result
     * is 0, 256, 512, 768 or 1024.
     */
    private static double computeLuckAmplification(Player player) {
        double total = 0.0D;

        EquipmentSlot[] armorSlots = new EquipmentSlot[]{
                EquipmentSlot.FEET,
                EquipmentSlot.LEGS,
                EquipmentSlot.CHEST,
                EquipmentSlot.HEAD
        };

        for (EquipmentSlot slot : armorSlots) {
            ItemStack armor = player.getItemBySlot(slot);
            int level = armor.getEnchantmentLevel(ValvitecTools.LIFE_AMPLIFICATION);
            if (level > 0) {
                total = saturatingAdd(total, 256.0D);
            }
        }

        return total;
    }

    private static double pow2Double(int level) {
        if (level <= 0) {
            return 0.0D;
        }

        // 2^level 可能溢出或产生非有限值；在这里进行饱和处理，避免修饰符/数学出现 NaN/Infinity
        double v = Math.scalb(1.0D, level);
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return Double.MAX_VALUE;
        }
        return v;
    }

    private static double saturatingAdd(double a, double b) {
        double r = a + b;
        // A finite sum cannot exceed Double.MAX_VALUE, so the infinity test is what catches
        // overflow.
        if (Double.isInfinite(r) || r > Double.MAX_VALUE) {
            return Double.MAX_VALUE;
        }
        return r;
    }

    // 移除旧的幸运上限修饰符（如存在）
    private static void clearLuckClamp(Player player) {
        AttributeInstance instance = player.getAttribute(Attributes.LUCK);
        if (instance == null) {
            return;
        }

        if (instance.getModifier(LIFE_LUCK_CLAMP_ID) != null) {
            instance.removeModifier(LIFE_LUCK_CLAMP_ID);
        }
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    /**
     * An item without the enchantment reports level 0, so the enchantment works from either hand
     * and the higher level wins.
     */
    private static int getMaxHandEnchantmentLevel(Player player, DeferredHolder<Enchantment, Enchantment> enchantment) {
        int main = player.getMainHandItem().getEnchantmentLevel(enchantment);
        int off = player.getOffhandItem().getEnchantmentLevel(enchantment);
        return Math.max(main, off);
    }

    /**
     * Returns the first integer property named "age". Null means the block is not treated as a
     * crop, and the right-click handler ignores it.
     */
    private static IntegerProperty getAgeProperty(BlockState state) {
        for (Property<?> property : state.getProperties()) {
            if (property instanceof IntegerProperty integerProperty && property.getName().equals("age")) {
                return integerProperty;
            }
        }
        return null;
    }

    /**
     * Returns Integer.MIN_VALUE for an empty collection. minValue below mirrors this with
     * Integer.MAX_VALUE.
     */
    private static int maxValue(Collection<Integer> values) {
        int max = Integer.MIN_VALUE;
        for (int v : values) {
            if (v > max) {
                max = v;
            }
        }
        return max;
    }

    private static int minValue(Collection<Integer> values) {
        int min = Integer.MAX_VALUE;
        for (int v : values) {
            if (v < min) {
                min = v;
            }
        }
        return min;
    }

    /**
     * Keeps at most one modifier per id in sync with amount. NaN, zero or negative amounts remove
     * it, and positive amounts are capped at ATTRIBUTE_MODIFIER_CAP.
     */
    private static void setOrClearModifier(
            Player player,
            Holder<Attribute> attribute,
            ResourceLocation id,
            double amount,
            AttributeModifier.Operation operation
    ) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) {
            return;
        }

        if (Double.isNaN(amount) || amount <= 0.0D) {
            if (instance.getModifier(id) != null) {
                instance.removeModifier(id);
            }
            return;
        }

        // 将修饰符值封顶在有限范围，避免出现 Infinity/NaN
        if (Double.isInfinite(amount) || amount > ATTRIBUTE_MODIFIER_CAP) {
            amount = ATTRIBUTE_MODIFIER_CAP;
        }

        AttributeModifier existing = instance.getModifier(id);
        // Skipping an identical modifier avoids replacing it on every tick when nothing has
        // changed. Because modifiers are transient, they are reapplied here each tick.
        if (existing != null && existing.amount() == amount && existing.operation() == operation) {
            return;
        }

        // addOrUpdateTransientModifier 会更新已存在的同 id 修饰符，或添加一个新的
        instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount, operation));
    }
}
