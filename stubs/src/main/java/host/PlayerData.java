// Stand-in host (not the project's code): what is saved with a player, one JSON file a player under
// <world>/playerdata: the attachments that have a codec, and the capabilities that save themselves.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.util.INBTSerializable;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

final class PlayerData {
    private PlayerData() {
    }

    private static Path file(ServerPlayer player) {
        return player.getServer().getWorldPath().resolve("playerdata/" + player.getUUID() + ".json");
    }

    private static Registry<AttachmentType<?>> attachmentTypes() {
        return BuiltInRegistries.byKey(NeoForgeRegistries.Keys.ATTACHMENT_TYPES);
    }

    @SuppressWarnings("unchecked")
    static void save(ServerPlayer player) {
        JsonObject attachments = new JsonObject();
        player.getAttachments().forEach((type, value) -> {
            if (type.codec() != null) {
                attachments.add(attachmentTypes().getKey(type).toString(), ((AttachmentType<Object>) type).codec().encode(value));
            }
        });
        JsonObject capabilities = new JsonObject();
        player.getCapabilities().forEach((id, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable) {
                capabilities.add(id.toString(), serializable.serializeNBT().toJson());
            }
        });
        JsonObject json = new JsonObject();
        json.add("attachments", attachments);
        json.add("capabilities", capabilities);
        try {
            Files.createDirectories(file(player).getParent());
            Files.writeString(file(player), json.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static void load(ServerPlayer player) {
        if (!Files.exists(file(player))) {
            return;
        }
        try {
            JsonObject json = JsonParser.parseString(Files.readString(file(player))).getAsJsonObject();
            for (var entry : json.getAsJsonObject("attachments").entrySet()) {
                AttachmentType<Object> type = (AttachmentType<Object>) attachmentTypes().get(ResourceLocation.parse(entry.getKey()));
                if (type != null && type.codec() != null) {
                    player.setData(type, type.codec().decode(entry.getValue()));
                }
            }
            for (var entry : json.has("capabilities") ? json.getAsJsonObject("capabilities").entrySet() : new JsonObject().entrySet()) {
                if (player.getCapabilities().get(ResourceLocation.parse(entry.getKey())) instanceof INBTSerializable<?> serializable) {
                    ((INBTSerializable<CompoundTag>) serializable).deserializeNBT(CompoundTag.fromJson(entry.getValue().getAsJsonObject()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The respawned player gets a copy of each attachment that is copied on death, made through its codec. */
    @SuppressWarnings("unchecked")
    static void copyOnDeath(ServerPlayer from, ServerPlayer to) {
        from.getAttachments().forEach((type, value) -> {
            if (type.copiesOnDeath()) {
                AttachmentType<Object> t = (AttachmentType<Object>) type;
                JsonElement json = t.codec() == null ? null : t.codec().encode(value);
                to.setData(t, json == null ? value : t.codec().decode(json));
            }
        });
    }
}
