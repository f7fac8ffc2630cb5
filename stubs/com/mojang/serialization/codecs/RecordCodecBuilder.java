// Stand-in for DataFixerUpper's RecordCodecBuilder, in the one-field form.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public Codec<O> apply(Instance<O> instance, Function<F, O> constructor) {
        return Codec.of(value -> {
            JsonObject json = new JsonObject();
            field.encode(getter.apply(value), json);
            return json;
        }, json -> constructor.apply(field.decode(json.getAsJsonObject())));
    }

    public static final class Instance<O> {
        /**
         * Here group takes exactly one field and returns it, so apply sits on the builder. In
         * DataFixerUpper, group takes several fields and apply is on the product it returns.
         */
        public <F1> RecordCodecBuilder<O, F1> group(RecordCodecBuilder<O, F1> field) {
            return field;
        }
    }
}
