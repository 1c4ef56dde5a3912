// Stand-in for Minecraft's SoundEvent (not the project's code).
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
