// Stand-in for Minecraft's AnvilMenu (not the project's code): two input slots, a result and its level cost,
// with the plain anvil's rules: levels of one enchantment combine (equal levels step up), capped at the
// enchantment's maximum, each level costing its anvil cost; one that the left item doesn't support or that
// conflicts with one on it is left out; 40 or more is too expensive. Diamonds repair a damaged left item, a
// quarter of its durability and a level each, and taking the result uses only the diamonds needed.
package net.minecraft.world.inventory;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Cost here counts no prior work penalty or renaming, and diamonds repair any damaged left item,
 * while Minecraft adds those costs and repairs only items that diamonds mend.
 */
public class AnvilMenu {
    public int repairItemCountCost;
    private final DataSlot cost = DataSlot.standalone();
    protected final ContainerLevelAccess access;
    protected final Container inputSlots = new SimpleContainer(2);
    protected final ResultContainer resultSlots = new ResultContainer();

    public AnvilMenu(ContainerLevelAccess access) {
        this.access = access;
    }

    public Container getInputSlots() {
        return inputSlots;
    }

    public ItemStack getResult() {
        return resultSlots.getItem(0);
    }

    public int getCost() {
        return cost.get();
    }

    public void createResult() {
        ItemStack left = inputSlots.getItem(0);
        ItemStack right = inputSlots.getItem(1);
        resultSlots.setItem(0, ItemStack.EMPTY);
        cost.set(0);
        repairItemCountCost = 0;
        if (left.isEmpty() || right.isEmpty()) {
            return;
        }
        ItemEnchantments rightEnchants = right.getOrDefault(EnchantmentHelper.getComponentType(right), ItemEnchantments.EMPTY);
        if (rightEnchants.isEmpty()) {
            if (right.getItem() == Items.DIAMOND && left.getDamageValue() > 0) {
                ItemStack result = left.copy();
                while (result.getDamageValue() > 0 && repairItemCountCost < right.getCount()) {
                    result.setDamageValue(Math.max(0, result.getDamageValue() - result.getMaxDamage() / 4));
                    repairItemCountCost++;
                }
                resultSlots.setItem(0, result);
                cost.set(repairItemCountCost);
                broadcastChanges();
            }
            return;
        }
        ItemEnchantments.Mutable merged = new ItemEnchantments.Mutable(left.getOrDefault(EnchantmentHelper.getComponentType(left), ItemEnchantments.EMPTY));
        int total = 0;
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : rightEnchants.entrySet()) {
            Enchantment enchantment = entry.getKey().value();
            if (!enchantment.canEnchant(left) || merged.keySet().stream().anyMatch(h -> h.value() != enchantment && !Enchantment.areCompatible(h, entry.getKey()))) {
                continue;
            }
            int leftLevel = merged.getLevel(entry.getKey());
            int level = leftLevel == entry.getIntValue() ? leftLevel + 1 : Math.max(leftLevel, entry.getIntValue());
            level = Math.min(level, enchantment.getMaxLevel());
            merged.set(entry.getKey(), level);
            total += level * enchantment.definition().anvilCost();
        }
        // Too expensive gives no result even in creative, where Minecraft still offers it.
        if (total == 0 || total >= 40) {
            return;
        }
        ItemStack result = left.copy();
        result.set(EnchantmentHelper.getComponentType(result), merged.toImmutable());
        resultSlots.setItem(0, result);
        cost.set(total);
        broadcastChanges();
    }

    public boolean mayPickup(Player player, boolean hasStack) {
        return (player.getAbilities().instabuild || player.experienceLevel >= cost.get()) && cost.get() > 0;
    }

    public void onTake(Player player, ItemStack stack) {
        if (!player.getAbilities().instabuild) {
            player.giveExperienceLevels(-cost.get());
        }
        inputSlots.setItem(0, ItemStack.EMPTY);
        ItemStack right = inputSlots.getItem(1);
        if (repairItemCountCost > 0 && right.getCount() > repairItemCountCost) {
            right.setCount(right.getCount() - repairItemCountCost);
        } else {
            inputSlots.setItem(1, ItemStack.EMPTY);
        }
        cost.set(0);
        // Minecraft may also damage the anvil here outside creative; this stub never does.
        access.execute((level, pos) -> level.playSound(null, pos, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 1.0F, 1.0F));
        broadcastChanges();
    }

    /**
     * Empty body: nothing is sent to clients, unlike Minecraft, which syncs changed slots and
     * data.
     */
    public void broadcastChanges() {
    }
}
