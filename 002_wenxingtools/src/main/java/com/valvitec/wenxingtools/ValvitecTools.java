/*
 * Serves as the mod entry point. It registers the common config, three custom enchantments and
 * network setup, adds key bindings on the client only, and loads the permission whitelist when the
 * server starts. The three enchantments share weight, level cap and cost curves, and differ in the
 * items and slots they cover. Two static helpers change live game state: one writes an enchantment
 * level straight onto an item stack, and one toggles flight through an attribute modifier.
 */
package com.valvitec.wenxingtools;

import com.mojang.logging.LogUtils;
import com.valvitec.wenxingtools.client.ClientModEvents;
import com.valvitec.wenxingtools.network.NetworkHandler;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(ValvitecTools.MODID)
public class ValvitecTools {
    public static final String MODID = "wenxingtools";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(Registries.ENCHANTMENT,
            MODID);

    public static final DeferredHolder<Enchantment, Enchantment> LIFE_AMPLIFICATION = ENCHANTMENTS.register(
            "life_amplification", ValvitecTools::createLifeAmplification);
    public static final DeferredHolder<Enchantment, Enchantment> ATTACK_AMPLIFICATION = ENCHANTMENTS.register(
            "attack_amplification", ValvitecTools::createAttackAmplification);
    public static final DeferredHolder<Enchantment, Enchantment> RESOURCE_AMPLIFICATION = ENCHANTMENTS.register(
            "resource_amplification", ValvitecTools::createResourceAmplification);

    public ValvitecTools(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // Attaching the deferred register to the mod bus is what fills the three holders above;
        // they stay unbound until registration runs.
        ENCHANTMENTS.register(modEventBus);

        modEventBus.addListener(NetworkHandler::register);

        // The key-binding listener is added only on the physical client, so this path does not
        // reach client-only classes on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modEventBus.addListener(ClientModEvents::registerKeys);
        }

        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        PermissionManager.loadWhitelist();
    }

    private static Enchantment createLifeAmplification() {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(MODID, "life_amplification");
        // Definition arguments are: the supported items, weight 10, max level 6, minimum cost 1
        // plus 11 per level above the first, maximum cost 12 plus 11 per level above the first,
        // anvil cost 1, and the armor slots. Example: at level 3 the cost range is 1+22=23 to
        // 12+22=34.
        return Enchantment.enchantment(Enchantment.definition(
                BuiltInRegistries.ITEM.getOrCreateTag(ItemTags.ARMOR_ENCHANTABLE),
                10, 6, Enchantment.dynamicCost(1, 11), Enchantment.dynamicCost(12, 11), 1,
                new EquipmentSlotGroup[] { EquipmentSlotGroup.ARMOR })).build(id);
    }

    private static Enchantment createAttackAmplification() {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(MODID, "attack_amplification");
        // Uses the same numbers as the life enchantment, but limited to weapon-enchantable items
        // and active from the hands.
        return Enchantment.enchantment(Enchantment.definition(
                BuiltInRegistries.ITEM.getOrCreateTag(ItemTags.WEAPON_ENCHANTABLE),
                10, 6, Enchantment.dynamicCost(1, 11), Enchantment.dynamicCost(12, 11), 1,
                new EquipmentSlotGroup[] { EquipmentSlotGroup.HAND })).build(id);
    }

    private static Enchantment createResourceAmplification() {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(MODID, "resource_amplification");
        // Accepts every registered item through getAllItems instead of a tag, and is active from
        // the hands.
        return Enchantment.enchantment(Enchantment.definition(
                getAllItems(),
                10, 6, Enchantment.dynamicCost(1, 11), Enchantment.dynamicCost(12, 11), 1,
                new EquipmentSlotGroup[] { EquipmentSlotGroup.HAND })).build(id);
    }

    private static HolderSet<Item> getAllItems() {
        return HolderSet.direct(BuiltInRegistries.ITEM.holders().toList());
    }

    /**
     * Sets the level outright, and no max-level or compatibility check is done here, so level 10
     * of a max-6 enchantment is stored as 10; empty stacks and levels of zero or below are
     * ignored.
     */
    public static void applyEnchantmentUnsafe(ItemStack stack, Holder<Enchantment> enchantment, int level) {
        if (stack.isEmpty() || level <= 0)
            return;
        // A stack that already carries STORED_ENCHANTMENTS, such as an enchanted book, is edited
        // there; any other stack uses the component that EnchantmentHelper picks for it.
        DataComponentType<ItemEnchantments> type = stack.has(DataComponents.STORED_ENCHANTMENTS)
                ? DataComponents.STORED_ENCHANTMENTS
                : EnchantmentHelper.getComponentType(stack);
        ItemEnchantments current = stack.getOrDefault(type, ItemEnchantments.EMPTY);
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(current);
        // set overwrites an existing level of the same enchantment instead of adding to it, so
        // level 2 followed by level 5 leaves 5.
        mutable.set(enchantment, level);
        stack.set(type, mutable.toImmutable());
    }

    /**
     * Grants or revokes flight through one transient modifier, under a fixed id, on the
     * creative-flight attribute; a player without that attribute is left unchanged.
     */
    public static void applyFreedomFlight(ServerPlayer player, boolean enabled) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(MODID, "freedom_characteristics/creative_flight");
        AttributeInstance instance = player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        if (instance == null) {
            return;
        }

        boolean changed = false;
        AttributeModifier existing = instance.getModifier(id);

        if (enabled) {
            // A modifier that already exists with amount 1 and ADD_VALUE counts as enabled, so
            // repeat calls change nothing; any other amount or operation is replaced.
            if (existing == null || existing.amount() != 1.0
                    || existing.operation() != AttributeModifier.Operation.ADD_VALUE) {
                instance.addOrUpdateTransientModifier(new AttributeModifier(id, 1.0,
                        AttributeModifier.Operation.ADD_VALUE));
                changed = true;
            }
        } else {
            if (existing != null) {
                instance.removeModifier(id);
                changed = true;
            }
        }

        if (!changed) {
            return;
        }

        // 这里如果需要关闭飞行，我们强制刷新状态
        if (!enabled && player.getAbilities().flying && !player.mayFly()) {
            player.getAbilities().flying = false;
        }
        // Sends the updated abilities to the client so its flight state matches the server's.
        player.onUpdateAbilities();
    }
}
