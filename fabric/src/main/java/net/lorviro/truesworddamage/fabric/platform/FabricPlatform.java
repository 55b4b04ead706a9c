package net.lorviro.truesworddamage.fabric.platform;

import java.util.stream.Collectors;

import net.fabricmc.loader.api.FabricLoader;
import net.lorviro.truesworddamage.TrueSwordDamage;
import net.lorviro.truesworddamage.platform.Platform;

/** Fabric implementation of {@link Platform}, backed by the FabricLoader. */
public final class FabricPlatform implements Platform {

    @Override
    public String platformName() {
        return "Fabric";
    }

    @Override
    public String modVersion() {
        // Falls back to "unknown" when the mod id is not among the loaded mods.
        return FabricLoader.getInstance().getModContainer(TrueSwordDamage.MOD_ID)
                .map(container -> container.getMetadata().getVersion().getFriendlyString())
                .orElse("unknown");
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return FabricLoader.getInstance().isDevelopmentEnvironment();
    }

    @Override
    public String modSetFingerprint() {
        return FabricLoader.getInstance().getAllMods().stream()
                .map(mod -> mod.getMetadata().getId() + "@" + mod.getMetadata().getVersion().getFriendlyString())
                .sorted()
                .collect(Collectors.joining(","));
    }
}
