// Stand-in for DataFixerUpper's MapCodec: one optional field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final A defaultValue;

    MapCodec(String name, Codec<A> codec, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.defaultValue = defaultValue;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public A decode(JsonObject json) {
        return json.has(name) ? codec.decode(json.get(name)) : defaultValue;
    }

    public void encode(A value, JsonObject json) {
        // This stub always writes the field, even when the value equals the default.
        // DataFixerUpper's optionalFieldOf with a default leaves such a value out.
        json.add(name, codec.encode(value));
    }
}
