// Stand-in for Forge's PacketDistributor (not the project's code): who a packet goes to.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public record PacketTarget(Object target) {
    }

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(target.get());
    }
}
