// Stand-in for Minecraft's InteractionHand (not the project's code).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
