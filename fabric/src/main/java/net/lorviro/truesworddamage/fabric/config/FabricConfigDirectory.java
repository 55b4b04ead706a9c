package net.lorviro.truesworddamage.fabric.config;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.lorviro.truesworddamage.config.ConfigDirectory;

/** Fabric's resolver: the config directory comes from the loader. */
public final class FabricConfigDirectory implements ConfigDirectory {

    @Override
    public Path configDirectory() {
        // The directory is read from the loader on each call; nothing is cached here.
        return FabricLoader.getInstance().getConfigDir();
    }
}
