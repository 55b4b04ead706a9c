// Stand-in for Minecraft's net.minecraft.core.Registry.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

public class Registry<T> implements Iterable<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new HashMap<>();
    @Nullable
    private final Identifier defaultId;

    /** defaultId: the id getKey gives an unregistered value (null: none). */
    public Registry(@Nullable Identifier defaultId) {
        this.defaultId = defaultId;
    }

    /**
     * Registration stays open for the whole run, while Minecraft's built-in registries freeze
     * after start-up.
     */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.byId.containsKey(id) || registry.byValue.containsKey(value)) {
            throw new IllegalStateException("Already registered: " + id);
        }
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    public Identifier getKey(T value) {
        return byValue.getOrDefault(value, defaultId);
    }

    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
