// Stand-in for Minecraft's loot context parameters (not the project's code).
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class LootContextParams {
    public static final LootContextParam<ItemStack> TOOL = new LootContextParam<>("tool");
    public static final LootContextParam<Player> LAST_DAMAGE_PLAYER = new LootContextParam<>("last_damage_player");
}
