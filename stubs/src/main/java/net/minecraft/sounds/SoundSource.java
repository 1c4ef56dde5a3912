// Stand-in for Minecraft's SoundSource (not the project's code).
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
