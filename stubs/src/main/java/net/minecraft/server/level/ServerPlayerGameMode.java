// Stand-in for Minecraft's ServerPlayerGameMode (not the project's code).
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return player.gameMode();
    }

    /** Whether its player is the integrated server's single-player owner, as part 001's access check reads it. */
    public boolean m_9295_() {
        return player.getServer().isSingleplayerOwner(player);
    }
}
