// Stand-in for Minecraft's Monster (not the project's code): a hostile mob.
package net.minecraft.world.entity.monster;

import java.util.List;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Monster extends Mob implements Enemy {
    public Monster(Level level, String name, double maxHealth, List<ItemStack> loot, int experience) {
        super(level, name, maxHealth, loot, experience);
    }
}
