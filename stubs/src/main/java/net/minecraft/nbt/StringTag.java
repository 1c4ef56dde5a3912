// Stand-in for Minecraft's StringTag (not the project's code).
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    /**
     * The game's tags have no toJson method.
     */
    @Override
    public JsonElement toJson() {
        return new JsonPrimitive(value);
    }
}
