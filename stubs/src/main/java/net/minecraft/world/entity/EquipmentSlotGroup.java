// Stand-in for Minecraft's EquipmentSlotGroup (not the project's code).
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY, HAND, ARMOR
}
