// Stand-in for Minecraft's net.minecraft.core.RegistryAccess.
package net.minecraft.core;

/** The registries of a running world; the stand-in's registries are global, so this holds nothing. */
public class RegistryAccess implements HolderLookup.Provider {
}
