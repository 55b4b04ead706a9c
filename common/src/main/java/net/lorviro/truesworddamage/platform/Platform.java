package net.lorviro.truesworddamage.platform;

/**
 * The handful of facts the mod needs about the environment without naming a loader.
 */
public interface Platform {

    /** The loader this build is running under. */
    String platformName();

    /** This mod's own version, for cache invalidation. */
    String modVersion();

    /** Whether the game is running from source. */
    boolean isDevelopmentEnvironment();

    /**
     * A fingerprint of the installed mod set.
     *
     * <p>This is what tells the mod that a loaded profile is stale: profiles describe the weapons
     * that exist, so adding or removing a mod invalidates them.
     */
    String modSetFingerprint();
}
