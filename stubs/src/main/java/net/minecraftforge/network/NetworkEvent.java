// Stand-in for Forge's NetworkEvent (not the project's code): the context a packet is handled in.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        /** The sender is the player a packet came from, or null on the client. */
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** The work runs on the main thread after the packet has been handled. */
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            host.Host.server().execute(task);
            return new CompletableFuture<>();
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
