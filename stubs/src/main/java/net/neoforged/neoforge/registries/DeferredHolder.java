// Stand-in for NeoForge's DeferredHolder (not the project's code): a holder bound once its register fires.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceLocation id;
    private R value;

    DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    /**
     * Set only by this stub's register listener; NeoForge's holder instead resolves its value by
     * looking up the registry.
     */
    void bind(R value) {
        this.value = value;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) value();
    }

    @Override
    public R value() {
        if (value == null) {
            throw new NullPointerException("Registry object not present: " + id);
        }
        return value;
    }
}
