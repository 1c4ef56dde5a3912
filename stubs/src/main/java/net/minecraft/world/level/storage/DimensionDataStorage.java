// Stand-in for Minecraft's DimensionDataStorage (not the project's code): a level's saved data, one JSON file
// each under the world's data folder, read on first use and written when dirty.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = folder.resolve(n + ".json");
            if (!Files.exists(file)) {
                return factory.constructor().get();
            }
            try {
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                return factory.deserializer().apply(CompoundTag.fromJson(json.getAsJsonObject("data")), RegistryAccess.INSTANCE);
            } catch (IOException e) {
                // A read failure throws here, while Minecraft logs it and makes new data with the
                // constructor.
                throw new UncheckedIOException(e);
            }
        });
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) {
                return;
            }
            JsonObject json = new JsonObject();
            json.add("data", data.save(new CompoundTag(), RegistryAccess.INSTANCE).toJson());
            try {
                Files.createDirectories(folder);
                Files.writeString(folder.resolve(name + ".json"), json.toString());
            } catch (IOException e) {
                // A write failure throws and skips the remaining entries, while Minecraft logs it
                // and saves the rest.
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }
}
