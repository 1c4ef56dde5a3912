// Stand-in for Minecraft's NBT tag (not the project's code): a value that saves as JSON.
package net.minecraft.nbt;

import com.google.gson.JsonElement;

public interface Tag {
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;

    byte getId();

    JsonElement toJson();
}
