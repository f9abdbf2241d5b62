package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for a game registry: values by id, filled by the host. */
public class Registry<T> {
    private final Map<ResourceLocation, T> values = new HashMap<>();

    public T getValue(ResourceLocation id) { return values.get(id); }

    public Holder<T> register(ResourceLocation id, T value) {
        values.put(id, value);
        return new Holder<>(value, new ResourceKey<>(id));
    }
}
