// Stand-in for Minecraft's sound list (not the project's code).
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent ANVIL_USE = new SoundEvent("block.anvil.use");
}
