/*
 * Keeps a world-level set of player UUIDs that the game persists as saved data. Add and remove
 * mark the data dirty only when the set actually changes, so an unchanged whitelist is not
 * rewritten. The set is saved as a list of UUID strings under "whitelist", and load turns the list
 * back into UUIDs, skipping entries that do not parse.
 */
package com.valvitec.wenxingtools.storage;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;

public class WhitelistData extends SavedData {
    private final Set<UUID> whitelist = new HashSet<>();

    public boolean isWhitelisted(UUID uuid) {
        return whitelist.contains(uuid);
    }

    /**
     * A duplicate returns false and leaves the dirty flag untouched.
     */
    public boolean add(UUID uuid) {
        boolean added = whitelist.add(uuid);
        if (added) {
            setDirty();
        }
        return added;
    }

    public boolean remove(UUID uuid) {
        boolean removed = whitelist.remove(uuid);
        if (removed) {
            setDirty();
        }
        return removed;
    }

    /**
     * Returns a copy, so callers cannot change the set without going through add or remove.
     */
    public Set<UUID> getWhitelist() {
        return new HashSet<>(whitelist);
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        // The set is a HashSet, so the saved list comes out in no fixed order.
        for (UUID uuid : whitelist) {
            list.add(StringTag.valueOf(uuid.toString()));
        }
        tag.put("whitelist", list);
        return tag;
    }

    public static WhitelistData load(CompoundTag tag, HolderLookup.Provider registries) {
        WhitelistData data = new WhitelistData();
        // A missing or differently typed entry leaves the whitelist empty.
        if (tag.contains("whitelist", Tag.TAG_LIST)) {
            ListTag list = tag.getList("whitelist", Tag.TAG_STRING);
            for (int i = 0; i < list.size(); i++) {
                try {
                    // A string that is not a valid UUID is skipped, and the rest of the list still
                    // loads.
                    data.whitelist.add(UUID.fromString(list.getString(i)));
                } catch (IllegalArgumentException ignored) {}
            }
        }
        return data;
    }

    /**
     * Supplies an empty instance when nothing is saved yet and uses load for existing data.
     */
    public static final SavedData.Factory<WhitelistData> FACTORY = new SavedData.Factory<>(WhitelistData::new, WhitelistData::load, null);
}
