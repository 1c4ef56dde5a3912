// Stand-in for Minecraft's Block (not the project's code): one of the host's blocks, with fixed drops and
// experience (a crop drops its harvest only when fully grown).
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Drops come from fixed lists, not loot tables, so tool, breaker, position and block entity never
 * change them.
 */
public class Block {
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    private final List<ItemStack> drops;
    private final List<ItemStack> ripeDrops;
    private final int experience;
    private final IntegerProperty age;

    /** age is null for a block that does not grow; ripeDrops are what it drops at its last age. */
    public Block(List<ItemStack> drops, List<ItemStack> ripeDrops, int experience, IntegerProperty age) {
        this.drops = drops;
        this.ripeDrops = ripeDrops;
        this.experience = experience;
        this.age = age;
    }

    public IntegerProperty getAgeProperty() {
        return age;
    }

    public BlockState defaultBlockState() {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        if (age != null) {
            values.put(age, 0);
        }
        return new BlockState(this, values);
    }

    private boolean isRipe(BlockState state) {
        return age != null && state.getValue(age) == age.getPossibleValues().size() - 1;
    }

    public int getExperience(BlockState state) {
        return experience;
    }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity breaker, ItemStack tool) {
        Block block = state.getBlock();
        List<ItemStack> result = new ArrayList<>();
        (block.isRipe(state) ? block.ripeDrops : block.drops).forEach(s -> result.add(s.copy()));
        return result;
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // Unlike Minecraft, this spawns even client-side, for empty stacks or with tile drops off,
        // and never jitters the spot.
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, stack));
    }
}
