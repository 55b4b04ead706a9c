// Stand-in for Minecraft's net.minecraft.core.HolderLookup.
package net.minecraft.core;

public interface HolderLookup {
    /** Access to the registries a world uses. */
    interface Provider {
    }
}
