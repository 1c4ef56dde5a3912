// Stand-in for Minecraft's Registry (not the project's code): values by id, in registration order.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();

    public Holder.Reference<T> register(ResourceLocation id, T value) {
        Holder.Reference<T> holder = new Holder.Reference<>(id, value);
        // A duplicate id silently replaces the earlier entry here; Minecraft's registries refuse
        // duplicate keys.
        byId.put(id, holder);
        return holder;
    }

    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        // Unknown ids give null here even for items and blocks; Minecraft's defaulted registries
        // give air.
        return holder == null ? null : holder.value();
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return getHolder(key.location());
    }

    public ResourceLocation getKey(T value) {
        return byId.values().stream().filter(h -> h.value() == value).map(Holder.Reference::id).findFirst().orElse(null);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public Stream<Holder.Reference<T>> holders() {
        return byId.values().stream();
    }

    public void addToTag(TagKey<T> tag, T value) {
        tags.computeIfAbsent(tag, t -> new ArrayList<>()).add(byId.get(getKey(value)));
    }

    public HolderSet<T> getOrCreateTag(TagKey<T> tag) {
        return HolderSet.direct(tags.computeIfAbsent(tag, t -> new ArrayList<>()));
    }
}
