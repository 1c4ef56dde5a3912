/*
 * Multiplies the drops of any loot table this modifier is attached to by a resource-amplification
 * level. The level comes from the tool in the loot context, or otherwise from the player who last
 * damaged the source. AmplificationEnchantments does the level lookups and
 * ResourceAmplificationLoots multiplies the stacks; this class only chooses which level applies
 * and whether to change the list at all.
 */
package com.valvitec.wenxingtools.loot;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.valvitec.wenxingtools.logic.AmplificationEnchantments;
import com.valvitec.wenxingtools.logic.ResourceAmplificationLoots;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class ResourceAmplificationLootModifier extends LootModifier {

    /**
     * Serialises nothing beyond the conditions array from codecStart, so a data entry for this
     * modifier takes no extra fields.
     */
    public static final MapCodec<ResourceAmplificationLootModifier> CODEC =
            RecordCodecBuilder.mapCodec(
                    inst -> codecStart(inst)
                            .apply(inst, ResourceAmplificationLootModifier::new)
            );

    public ResourceAmplificationLootModifier(LootItemCondition[] conditionsIn) {
        super(conditionsIn);
    }

    /**
     * A tool level above zero wins, and the player level is read only when the tool is missing,
     * empty or unenchanted. For example, a tool at level 2 with a player at level 3 gives 2, while
     * an empty hand with a player at 3 gives 3. The loot is copied into an ArrayList before
     * multiplying, and the result is wrapped in a new ObjectArrayList.
     */
    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        int enchantLevel = 0;
        ItemStack tool = context.getParamOrNull(LootContextParams.TOOL);
        if (tool != null && !tool.isEmpty()) {
            enchantLevel = AmplificationEnchantments.getResourceAmplificationLevel(context.getLevel().registryAccess(), tool);
        }
        if (enchantLevel <= 0) {
            Player player = context.getParamOrNull(LootContextParams.LAST_DAMAGE_PLAYER);
            if (player != null) {
                enchantLevel = AmplificationEnchantments.getResourceAmplificationLevel(player);
            }
        }
        // With no level from either source, the original list is returned as it came in.
        if (enchantLevel <= 0) return generatedLoot;

        List<ItemStack> amplified = ResourceAmplificationLoots.multiplyStacks(new ArrayList<>(generatedLoot), enchantLevel);
        return new ObjectArrayList<>(amplified);
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
