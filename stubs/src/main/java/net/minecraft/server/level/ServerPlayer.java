// Stand-in for Minecraft's ServerPlayer (not the project's code): a player on the server, with the
// permission level the player list gives it.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public final ServerPlayerGameMode f_8941_ = gameMode;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public boolean m_20310_(int level) {
        return hasPermissions(level);
    }

    public boolean hasPermissions(int level) {
        return server.getPlayerList().getPermissionLevel(this) >= level;
    }

    /**
     * Only the server, player and permission level are kept here; the game's source also holds
     * position, rotation, level and names.
     */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, server.getPlayerList().getPermissionLevel(this));
    }
}
