// Stand-in for Minecraft's NBT tag (not the project's code): a value that saves as JSON.
package net.minecraft.nbt;

import com.google.gson.JsonElement;

public interface Tag {
    byte getId();

    JsonElement toJson();
}
