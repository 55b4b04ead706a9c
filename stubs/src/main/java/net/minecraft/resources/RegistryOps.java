// Stand-in for Minecraft's net.minecraft.resources.RegistryOps.
package net.minecraft.resources;

import java.util.List;
import java.util.Map;

import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;

/** Ops that also know the registries; registry entries here carry their own ids, so it only delegates. */
public class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final HolderLookup.Provider registries;

    private RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider registries) {
        this.delegate = delegate;
        this.registries = registries;
    }

    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider registries) {
        return new RegistryOps<>(delegate, registries);
    }

    public T createString(String value) {
        return delegate.createString(value);
    }

    public T createNumeric(Number value) {
        return delegate.createNumeric(value);
    }

    public T createList(List<T> values) {
        return delegate.createList(values);
    }

    public T createMap(Map<String, T> entries) {
        return delegate.createMap(entries);
    }
}
