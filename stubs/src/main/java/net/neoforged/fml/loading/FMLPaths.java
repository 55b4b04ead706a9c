// Stand-in for FML's net.neoforged.fml.loading.FMLPaths (plain, written from its callers).
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    /** The config folder: the system property fml.configDir, default run/config. */
    public Path get() {
        return Path.of(System.getProperty("fml.configDir", "run/config"));
    }
}
