// Stand-in for Minecraft's net.minecraft.core.Holder.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface Holder<T> {
    T value();

    Identifier id();

    static <T> Holder<T> of(Identifier id, T value) {
        return new Reference<>(id, value);
    }

    record Reference<T>(Identifier id, T value) implements Holder<T> {
    }
}
