// Stand-in for Minecraft's HolderLookup (not the project's code).
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
