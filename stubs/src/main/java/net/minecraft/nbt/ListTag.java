// Stand-in for Minecraft's ListTag (not the project's code).
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> items = new ArrayList<>();

    public boolean add(Tag tag) {
        // Any tag is accepted; Minecraft's list refuses a tag unlike its elements' type.
        return items.add(tag);
    }

    public int size() {
        return items.size();
    }

    public String getString(int index) {
        return items.get(index) instanceof StringTag s ? s.value() : "";
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public JsonElement toJson() {
        JsonArray array = new JsonArray();
        items.forEach(t -> array.add(t.toJson()));
        return array;
    }

    static ListTag fromJson(JsonArray array) {
        ListTag list = new ListTag();
        array.forEach(e -> list.add(CompoundTag.tagFromJson(e)));
        return list;
    }
}
