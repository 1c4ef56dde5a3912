// Stand-in for Minecraft's GameProfileCache (not the project's code): the players the server has seen, by name
// and id, kept in usercache.json beside the world.
package net.minecraft.server.players;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class GameProfileCache {
    private final Path file;
    private final Map<UUID, String> names = new LinkedHashMap<>();

    public GameProfileCache(Path file) {
        this.file = file;
        try {
            if (Files.exists(file)) {
                JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()
                        .forEach(e -> names.put(UUID.fromString(e.getKey()), e.getValue().getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void add(GameProfile profile) {
        names.put(profile.getId(), profile.getName());
        JsonObject json = new JsonObject();
        names.forEach((id, name) -> json.addProperty(id.toString(), name));
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, json.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** By name, in any case. */
    public Optional<GameProfile> m_10996_(String name) {
        // Answers only from names already added; Minecraft's cache also looks up an unknown name
        // online and drops entries past their expiry.
        return names.entrySet().stream().filter(e -> e.getValue().equalsIgnoreCase(name)).findFirst()
                .map(e -> new GameProfile(e.getKey(), e.getValue()));
    }

    public Optional<GameProfile> m_11002_(UUID id) {
        return Optional.ofNullable(names.get(id)).map(name -> new GameProfile(id, name));
    }
}
