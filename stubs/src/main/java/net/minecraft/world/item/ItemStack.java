// Stand-in for Minecraft's ItemStack (not the project's code): an item, a count and data components.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Components sit in a plain map, so max damage and stack size come only from the item, not from
 * components as in Minecraft.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int m_41613_() {
        return getCount();
    }

    public void m_41764_(int count) {
        setCount(count);
    }

    public boolean m_41619_() {
        return isEmpty();
    }

    public int getMaxStackSize() {
        return item.getDefaultMaxStackSize();
    }

    public int m_41741_() {
        return getMaxStackSize();
    }

    public int getMaxDamage() {
        return item.getMaxDamage();
    }

    public int getDamageValue() {
        return getOrDefault(DataComponents.DAMAGE, 0);
    }

    /**
     * Stored as given: Minecraft clamps damage to between 0 and the max damage when setting and
     * getting, and this stub does neither.
     */
    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, damage);
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<T> type, T defaultValue) {
        return (T) components.getOrDefault(type, defaultValue);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    /** Raises the enchantment to this level; a higher level already there stays. */
    public void enchant(Holder<Enchantment> enchantment, int level) {
        DataComponentType<ItemEnchantments> type = EnchantmentHelper.getComponentType(this);
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(getOrDefault(type, ItemEnchantments.EMPTY));
        enchantments.set(enchantment, Math.max(enchantments.getLevel(enchantment), level));
        set(type, enchantments.toImmutable());
    }

    public int getEnchantmentLevel(Holder<Enchantment> enchantment) {
        return EnchantmentHelper.getItemEnchantmentLevel(enchantment, this);
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    /** Takes up to amount off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack result = copyWithCount(taken);
        count -= taken;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(getCount() + " " + getItem());
        components.forEach((type, value) -> text.append(' ').append(type.name()).append(value));
        return text.toString();
    }
}
