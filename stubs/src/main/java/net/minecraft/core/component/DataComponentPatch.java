// Stand-in for Minecraft's net.minecraft.core.component.DataComponentPatch.
package net.minecraft.core.component;

import java.util.*;

import com.mojang.serialization.Codec;

/** How a stack's components differ from its item's defaults: set values, and removals (empty). */
public record DataComponentPatch(Map<DataComponentType<?>, Optional<?>> changes) {
    /** A compound keyed "minecraft:<component>", and "!minecraft:<component>" with {} for a removal. */
    public static final Codec<DataComponentPatch> CODEC = patch -> {
        Map<String, Object> plain = new LinkedHashMap<>();
        patch.changes.forEach((type, value) -> plain.put(value.isPresent() ? type.id().toString() : "!" + type.id(),
                value.isPresent() ? plainOf(type, value.get()) : Map.of()));
        return plain;
    };

    public DataComponentPatch {
        changes = Collections.unmodifiableMap(new LinkedHashMap<>(changes));
    }

    @SuppressWarnings("unchecked")
    private static <T> Object plainOf(DataComponentType<T> type, Object value) {
        return type.codec().plain((T) value);
    }

    public boolean isEmpty() {
        return changes.isEmpty();
    }
}
