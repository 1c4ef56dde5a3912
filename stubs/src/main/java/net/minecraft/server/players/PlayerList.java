// Stand-in for Minecraft's PlayerList (not the project's code): the players online and their permission levels.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    /**
     * A level is kept per player id, and 0 when unset; Minecraft's player list keeps operators in
     * a saved ops list instead.
     */
    private final Map<UUID, Integer> permissionLevels = new HashMap<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getName().getString().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public int getPermissionLevel(ServerPlayer player) {
        return permissionLevels.getOrDefault(player.getUUID(), 0);
    }

    public void setPermissionLevel(UUID uuid, int level) {
        permissionLevels.put(uuid, level);
    }

    public ServerPlayer m_11255_(String name) {
        return getPlayerByName(name);
    }

    public ServerPlayer m_11259_(UUID uuid) {
        return getPlayer(uuid);
    }
}
