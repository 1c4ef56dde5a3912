// Stand-in for Minecraft's ItemEntity (not the project's code): a stack lying in the world.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level, UUID.randomUUID(), "item");
        setPos(x, y, z);
        // No starting motion; Minecraft gives a new item entity a small random velocity.
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public void setDefaultPickUpDelay() {
        pickupDelay = 10;
    }

    public ItemStack m_32055_() {
        return getItem();
    }

    public void m_32045_(ItemStack item) {
        setItem(item);
    }
}
