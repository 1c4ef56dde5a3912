// Stand-in for Minecraft's BlockState (not the project's code): a block with values for its properties.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public Collection<Property<?>> getProperties() {
        return values.keySet();
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        // A property the state lacks gives null here, while Minecraft throws.
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        // Accepts any property and makes a new state on each call, while Minecraft throws for an
        // unknown property and returns cached states.
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public int getExpDrop(Level level, BlockPos pos, BlockEntity blockEntity, Entity breaker, ItemStack tool) {
        int experience = block.getExperience(this);
        return level instanceof ServerLevel serverLevel ? EnchantmentHelper.processBlockExperience(serverLevel, tool, experience) : experience;
    }
}
