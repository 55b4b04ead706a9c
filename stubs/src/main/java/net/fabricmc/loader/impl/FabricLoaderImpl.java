// Stand-in for Fabric Loader's loader implementation: mods from fabric.mod.json, settings from system properties.
package net.fabricmc.loader.impl;

import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private final List<JsonObject> modFiles = ModJsonFiles.readAll();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private FabricLoaderImpl() {
        add("minecraft", "1.21.11");
        for (JsonObject json : modFiles) {
            add(json.get("id").getAsString(), json.get("version").getAsString());
        }
    }

    private void add(String id, String version) {
        Version friendly = () -> version;
        ModMetadata metadata = new ModMetadata() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public Version getVersion() {
                return friendly;
            }
        };
        mods.put(id, () -> metadata);
    }

    @Override
    public Path getConfigDir() {
        // The folder comes from the fabric.configDir property or run/config under the working
        // directory, while Fabric Loader gives the config folder in the game directory.
        return Path.of(System.getProperty("fabric.configDir", "run/config")).toAbsolutePath();
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    @Override
    public Collection<ModContainer> getAllMods() {
        return List.copyOf(mods.values());
    }

    /** Runs every mod's "main" entrypoints, then every "client" one. */
    void runEntrypoints() {
        invoke("main", ModInitializer.class, ModInitializer::onInitialize);
        invoke("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
    }

    private <T> void invoke(String key, Class<T> type, Consumer<T> call) {
        for (JsonObject json : modFiles) {
            for (String className : ModJsonFiles.strings(json.getAsJsonObject("entrypoints"), key)) {
                T entrypoint;
                try {
                    // Each entry must name a class with a no-argument constructor; Fabric Loader
                    // also accepts method and field references and entries for language adapters.
                    entrypoint = type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + className, e);
                }
                call.accept(entrypoint);
            }
        }
    }
}
