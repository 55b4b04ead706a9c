// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;

/** A kind of data an item stack can carry, with the codec that writes it. */
public final class DataComponentType<T> {
    private final Identifier id;
    private final Codec<T> codec;

    public DataComponentType(Identifier id, Codec<T> codec) {
        this.id = id;
        this.codec = codec;
    }

    public Identifier id() {
        return id;
    }

    public Codec<T> codec() {
        return codec;
    }

    public String toString() {
        return id.toString();
    }
}
