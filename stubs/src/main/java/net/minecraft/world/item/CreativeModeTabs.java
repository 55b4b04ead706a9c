// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTabs.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.flag.FeatureFlagSet;

public final class CreativeModeTabs {
    public static final CreativeModeTab COMBAT = new CreativeModeTab(List.of(
            Items.WOODEN_SWORD, Items.STONE_SWORD, Items.IRON_SWORD, Items.DIAMOND_SWORD, Items.NETHERITE_SWORD,
            Items.WOODEN_AXE, Items.IRON_AXE, Items.DIAMOND_AXE,
            Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS));
    public static final CreativeModeTab INGREDIENTS = new CreativeModeTab(List.of(Items.STICK));

    private static FeatureFlagSet builtFor;
    private static boolean builtWithPermissions;
    private static HolderLookup.Provider builtWith;

    private CreativeModeTabs() {
    }

    /** Rebuilds every tab's contents when the features, permissions or registries changed; says whether it did. */
    public static synchronized boolean tryRebuildTabContents(FeatureFlagSet features, boolean hasPermissions, HolderLookup.Provider registries) {
        // Cached values start as null, false, null, so a first call passing exactly those builds
        // nothing; Minecraft always builds on its first call.
        if (features == builtFor && hasPermissions == builtWithPermissions && registries == builtWith) {
            return false;
        }
        builtFor = features;
        builtWithPermissions = hasPermissions;
        builtWith = registries;
        allTabs().forEach(CreativeModeTab::buildContents);
        return true;
    }

    public static List<CreativeModeTab> allTabs() {
        return List.of(COMBAT, INGREDIENTS);
    }
}
