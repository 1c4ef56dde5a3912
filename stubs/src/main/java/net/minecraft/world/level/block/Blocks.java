// Stand-in for Minecraft's block list (not the project's code): the small fixed set the host's verbs use.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Diamond ore gives a fixed 5 experience here, where Minecraft gives a random amount.
 */
public class Blocks {
    public static final Block STONE = register("stone", new Block(List.of(new ItemStack(Items.COBBLESTONE, 1)), List.of(), 0, null));
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(List.of(new ItemStack(Items.DIAMOND, 1)), List.of(), 5, null));
    public static final Block WHEAT = register("wheat", new Block(List.of(new ItemStack(Items.WHEAT_SEEDS, 1)),
            List.of(new ItemStack(Items.WHEAT, 1), new ItemStack(Items.WHEAT_SEEDS, 2)), 0, IntegerProperty.create("age", 0, 7)));

    private static Block register(String name, Block block) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), block);
        return block;
    }
}
