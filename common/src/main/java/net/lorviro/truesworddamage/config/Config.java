package net.lorviro.truesworddamage.config;

import java.nio.file.Path;

import net.lorviro.truesworddamage.platform.Services;

/**
 * Access point for the active config, loading it lazily on first read.
 * Loaders don't need to do anything at startup: the first caller of
 * {@link #get()} triggers loading/creating the file, resolving where it
 * lives via {@link Services#configDirectory()}.
 */
public final class Config {

    private static volatile ModConfig current;

    private Config() {
    }

    /** Returns the active config, loading it from disk on first call. */
    public static ModConfig get() {
        // The volatile field is read once into a local, then checked again under the class lock,
        // so concurrent first callers trigger exactly one load and later calls take no lock.
        ModConfig config = current;
        if (config == null) {
            synchronized (Config.class) {
                config = current;
                if (config == null) {
                    Path directory = Services.configDirectory().configDirectory();
                    config = ConfigLoader.loadOrCreate(directory.resolve(ConfigLoader.FILE_NAME));
                    current = config;
                }
            }
        }
        return config;
    }

    /** Drops the cached config and re-reads the file. */
    public static void reload() {
        synchronized (Config.class) {
            // Clearing under the lock and loading outside it means another thread's get() may do
            // the reload first. This call then returns that thread's result.
            current = null;
        }
        get();
    }

    /** Test hook: installs a config without touching the filesystem or Services. */
    public static void overrideForTesting(ModConfig config) {
        synchronized (Config.class) {
            current = config;
        }
    }
}
