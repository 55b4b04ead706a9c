package net.lorviro.truesworddamage.config;

import java.util.List;
import java.util.Set;

/**
 * The mod's JSON config, read via {@link Config#get()}.
 */
public record ModConfig(
        /** Deviation threshold, within [0, 1]. */
        double deviationThreshold,

        /** Master switch for sandbox simulation. */
        boolean enableSandboxSimulation,

        /** Mod ids excluded from sandbox simulation. */
        List<String> sandboxBlacklist,

        /** Whether empirical tracking is enabled. */
        boolean enableEmpiricalTracking,

        /** Health value treated as saturated; must be positive. */
        double saturationHealth,

        /** Whether to show the low-charge estimate. */
        boolean showLowChargeEstimate,

        /** Whether to prewarm profiles on load. */
        boolean prewarmOnLoad,

        /** Whether to replace vanilla's damage line. */
        boolean replaceVanillaDamageLine
) {

    /**
     * The list is copied so the record stays immutable whatever list the caller passes.
     * List.copyOf throws NullPointerException for a null list or a null entry.
     */
    public ModConfig {
        sandboxBlacklist = List.copyOf(sandboxBlacklist);
    }

    public static final double DEFAULT_DEVIATION_THRESHOLD = 0.1;
    public static final double DEFAULT_SATURATION_HEALTH = 1_000_000.0;

    /** Defaults for a fresh install. */
    public static ModConfig defaults() {
        // Arguments follow the component order: threshold 0.1, sandbox on, empty blacklist,
        // tracking on, saturation health, low-charge estimate off, prewarm on, vanilla line
        // replaced.
        return new ModConfig(
                DEFAULT_DEVIATION_THRESHOLD,
                true,
                List.of(),
                true,
                DEFAULT_SATURATION_HEALTH,
                false,
                true,
                true
        );
    }

    /** Whether a mod is eligible for sandbox simulation, per this config alone. */
    public boolean isSandboxAllowed(String modId) {
        // Exact, case-sensitive id match. With simulation off, every id is refused.
        return enableSandboxSimulation && !sandboxBlacklist.contains(modId);
    }

    /**
     * Duplicate entries collapse, and the returned set is unmodifiable.
     */
    public Set<String> blacklistedMods() {
        return Set.copyOf(sandboxBlacklist);
    }
}
