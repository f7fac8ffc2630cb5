// Stand-in for NeoForge's DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    /**
     * Set by bind only; NeoForge's holder resolves it from the registry.
     */
    private T value;

    DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry object not present: " + key.identifier());
        }
        return value;
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    void bind(T value) {
        this.value = value;
    }
}
