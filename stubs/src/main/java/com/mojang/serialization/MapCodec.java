// Stand-in for Mojang's DataFixerUpper MapCodec (not the project's code): a value kept under keys of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;
import java.util.function.Function;

/**
 * Keeps a value under keys of a JsonObject; DataFixerUpper instead works through DynamicOps and
 * reports a missing required key as an error result, not a throw.
 */
public abstract class MapCodec<A> {
    public abstract void encode(A value, JsonObject into);

    public abstract A decode(JsonObject from);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    /** One key; a null default makes it required. */
    static <A> MapCodec<A> field(Codec<A> codec, String name, A defaultValue) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, JsonObject into) {
                if (defaultValue == null || !Objects.equals(value, defaultValue)) {
                    into.add(name, codec.encode(value));
                }
            }

            @Override
            public A decode(JsonObject from) {
                JsonElement json = from.get(name);
                if (json == null) {
                    if (defaultValue == null) {
                        throw new IllegalStateException("No key " + name + " in " + from);
                    }
                    return defaultValue;
                }
                return codec.decode(json);
            }
        };
    }

    public Codec<A> codec() {
        return Codec.of(value -> {
            JsonObject json = new JsonObject();
            encode(value, json);
            return json;
        }, json -> decode(json.getAsJsonObject()));
    }
}
