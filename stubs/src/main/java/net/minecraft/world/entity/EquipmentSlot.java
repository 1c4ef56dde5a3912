// Stand-in for Minecraft's EquipmentSlot (not the project's code).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
