// Stand-in for Minecraft's ItemEnchantments (not the project's code): enchantment levels of one stack.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Set;

import net.minecraft.core.Holder;

/**
 * Unlike Minecraft's, it keeps no tooltip flag, and lookups match holders by the enchantment they
 * hold rather than by holder equality.
 */
public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());

    private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;

    private ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels) {
        this.levels = levels;
    }

    /** Holders of the same enchantment match, whoever made them. */
    private static Holder<Enchantment> find(Object2IntMap<Holder<Enchantment>> levels, Holder<Enchantment> enchantment) {
        return levels.keySet().stream().filter(h -> h.value() == enchantment.value()).findFirst().orElse(null);
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        Holder<Enchantment> key = find(levels, enchantment);
        return key == null ? 0 : levels.getInt(key);
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return levels.object2IntEntrySet();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        levels.forEach((h, level) -> text.append(text.length() == 0 ? "" : ", ").append(h.value().id()).append(' ').append(level));
        return "{" + text + "}";
    }

    public static class Mutable {
        private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;

        public Mutable(ItemEnchantments enchantments) {
            this.levels = new Object2IntLinkedOpenHashMap<>(enchantments.levels);
        }

        public int getLevel(Holder<Enchantment> enchantment) {
            Holder<Enchantment> key = find(levels, enchantment);
            return key == null ? 0 : levels.getInt(key);
        }

        /** A level of 0 or less removes the enchantment. */
        public void set(Holder<Enchantment> enchantment, int level) {
            Holder<Enchantment> key = find(levels, enchantment);
            if (key != null) {
                levels.removeInt(key);
            }
            if (level > 0) {
                // Minecraft caps a stored level at 255; this stub stores any positive level.
                levels.put(key != null ? key : enchantment, level);
            }
        }

        public Set<Holder<Enchantment>> keySet() {
            return levels.keySet();
        }

        public ItemEnchantments toImmutable() {
            return levels.isEmpty() ? EMPTY : new ItemEnchantments(levels);
        }
    }
}
