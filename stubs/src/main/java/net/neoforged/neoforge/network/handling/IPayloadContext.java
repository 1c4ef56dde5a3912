// Stand-in for NeoForge's payload context (not the project's code): who sent a payload, and the main thread's queue.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    void enqueueWork(Runnable task);
}
