package net.lorviro.truesworddamage.neoforge.config;

import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;
import net.lorviro.truesworddamage.config.ConfigDirectory;

/** Supplies the NeoForge {@code config/} directory to the Config module. */
public final class NeoForgeConfigDirectory implements ConfigDirectory {

    @Override
    public Path configDirectory() {
        // This is the game's shared config folder as resolved by FML.
        return FMLPaths.CONFIGDIR.get();
    }
}
