// Stand-in for Minecraft's InteractionResult (not the project's code).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL
}
