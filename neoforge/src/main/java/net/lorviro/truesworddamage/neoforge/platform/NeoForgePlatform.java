/*
 * Reports NeoForge loader facts to common code, taking mod versions from the ModList and the
 * production flag from FMLLoader.
 */
package net.lorviro.truesworddamage.neoforge.platform;

import java.util.stream.Collectors;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLLoader;
import net.lorviro.truesworddamage.TrueSwordDamage;
import net.lorviro.truesworddamage.platform.Platform;

/** NeoForge implementation of {@link Platform}, backed by FML and the ModList. */
public final class NeoForgePlatform implements Platform {

    @Override
    public String platformName() {
        return "NeoForge";
    }

    @Override
    public String modVersion() {
        // Returns unknown when no container is registered under this mod's id.
        return ModList.get().getModContainerById(TrueSwordDamage.MOD_ID)
                .map(container -> container.getModInfo().getVersion().toString())
                .orElse("unknown");
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return !FMLLoader.getCurrent().isProduction();
    }

    @Override
    public String modSetFingerprint() {
        // Each mod becomes id@version, and the list is sorted before joining, so load order does
        // not change the result; for example b@2 and a@1 give a@1,b@2.
        return ModList.get().getMods().stream()
                .map(mod -> mod.getModId() + "@" + mod.getVersion())
                .sorted()
                .collect(Collectors.joining(","));
    }
}
