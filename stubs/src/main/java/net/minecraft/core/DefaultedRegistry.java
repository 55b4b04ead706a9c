// Stand-in for Minecraft's net.minecraft.core.DefaultedRegistry.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

/** A registry that answers unknown values with its default id. */
public class DefaultedRegistry<T> extends Registry<T> {
    private final Identifier defaultId;

    public DefaultedRegistry(Identifier defaultId) {
        this.defaultId = defaultId;
    }

    public Identifier getKey(T value) {
        Identifier id = super.getKey(value);
        return id != null ? id : defaultId;
    }
}
