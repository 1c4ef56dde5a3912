// Stand-in for Minecraft's CompoundTag (not the project's code): named tags, saved as a JSON object.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** A boolean or number, kept as the game's numeric tags. */
    record NumericTag(JsonPrimitive value) implements Tag {
        @Override
        public byte getId() {
            // Every non-boolean number reports id 3, the int tag; Minecraft gives bytes, shorts,
            // longs, floats and doubles ids 1, 2, 4, 5 and 6.
            return value.isBoolean() ? (byte) 1 : (byte) 3;
        }

        @Override
        public JsonElement toJson() {
            return value;
        }
    }

    public boolean getBoolean(String key) {
        // Only a value stored as a boolean reads true here; Minecraft reads any nonzero number as
        // true.
        return tags.get(key) instanceof NumericTag n && n.value().isBoolean() && n.value().getAsBoolean();
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, new NumericTag(new JsonPrimitive(value)));
    }

    public void m_128379_(String key, boolean value) {
        putBoolean(key, value);
    }

    public boolean m_128471_(String key) {
        return getBoolean(key);
    }

    public void m_128405_(String key, int value) {
        tags.put(key, new NumericTag(new JsonPrimitive(value)));
    }

    /** 0 when the key holds no number. */
    public int m_128451_(String key) {
        return tags.get(key) instanceof NumericTag n && n.value().isNumber() ? n.value().getAsInt() : 0;
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && tag.getId() == type;
    }

    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag list ? list : new ListTag();
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public JsonElement toJson() {
        JsonObject json = new JsonObject();
        tags.forEach((k, v) -> json.add(k, v.toJson()));
        return json;
    }

    public static CompoundTag fromJson(JsonObject json) {
        CompoundTag tag = new CompoundTag();
        json.entrySet().forEach(e -> tag.tags.put(e.getKey(), tagFromJson(e.getValue())));
        return tag;
    }

    static Tag tagFromJson(JsonElement json) {
        if (json.isJsonObject()) {
            return fromJson(json.getAsJsonObject());
        }
        if (json.isJsonArray()) {
            return ListTag.fromJson(json.getAsJsonArray());
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        return primitive.isString() ? StringTag.valueOf(primitive.getAsString()) : new NumericTag(primitive);
    }
}
