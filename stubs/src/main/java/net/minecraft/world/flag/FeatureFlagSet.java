// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlagSet.
package net.minecraft.world.flag;

/** The enabled game features; the stand-in has only the vanilla set. */
public final class FeatureFlagSet {
    public static final FeatureFlagSet VANILLA = new FeatureFlagSet();

    private FeatureFlagSet() {
    }
}
