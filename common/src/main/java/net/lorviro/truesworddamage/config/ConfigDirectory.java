package net.lorviro.truesworddamage.config;

import java.nio.file.Path;

/**
 * Platform-provided location of this mod's config directory.
 */
public interface ConfigDirectory {

    /**
     * Read on the first Config.get(). The config file is created directly inside this directory.
     */
    Path configDirectory();
}
