// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlagSet.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    public static final FeatureFlagSet VANILLA = new FeatureFlagSet();

    private FeatureFlagSet() {
    }
}
