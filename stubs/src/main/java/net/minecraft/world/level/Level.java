// Stand-in for Minecraft's net.minecraft.world.level.Level.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.flag.FeatureFlagSet;

import org.jetbrains.annotations.Nullable;

/**
 * Enabled features are always the vanilla set here, unlike a real world's own flags.
 */
public abstract class Level {
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;

    protected Level(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public FeatureFlagSet enabledFeatures() {
        return FeatureFlagSet.VANILLA;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public long getGameTime() {
        return gameTime;
    }

    @Nullable
    public MinecraftServer getServer() {
        return null;
    }
}
