// Stand-in for FML's net.neoforged.fml.ModList (plain, written from its callers).
package net.neoforged.fml;

import java.util.List;
import java.util.Optional;

import net.neoforged.neoforgespi.language.IModInfo;

public final class ModList {
    private static ModList current = new ModList(List.of());

    private final List<ModContainer> mods;

    private ModList(List<ModContainer> mods) {
        this.mods = List.copyOf(mods);
    }

    public static ModList get() {
        return current;
    }

    /** Called once by the loader after it has read every mod's metadata. */
    public static void setLoaded(List<ModContainer> mods) {
        current = new ModList(mods);
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return mods.stream().filter(mod -> mod.getModInfo().getModId().equals(modId)).findFirst();
    }

    public List<IModInfo> getMods() {
        return mods.stream().map(ModContainer::getModInfo).toList();
    }
}
