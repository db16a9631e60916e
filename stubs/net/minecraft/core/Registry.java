// Stand-in for Minecraft's Registry: values by id, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();

    public Registry<T> register(String path, T value) {
        // A repeated path here replaces the earlier value; Minecraft's registries throw on a
        // duplicate key.
        byId.put(ResourceLocation.withDefaultNamespace(path), value);
        return this;
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public ResourceLocation getKey(T value) {
        return byId.entrySet().stream().filter(entry -> entry.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return getOptional(key.location()).map(value -> new Holder.Reference<>(key, value));
    }
}
