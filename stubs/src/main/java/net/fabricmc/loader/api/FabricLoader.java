// Stand-in for Fabric Loader's net.fabricmc.loader.api.FabricLoader (plain, written from its callers).
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Optional;

import net.fabricmc.loader.impl.FabricLoaderImpl;

/**
 * Declares only four of the loader's many methods.
 */
public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    Path getConfigDir();

    boolean isDevelopmentEnvironment();

    Optional<ModContainer> getModContainer(String id);

    Collection<ModContainer> getAllMods();
}
