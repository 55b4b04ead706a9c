package net.lorviro.truesworddamage.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.lorviro.truesworddamage.TrueSwordDamage;

/**
 * Finds the weapons a profiling pass covers: the contents of the creative tabs, or, when those
 * cannot be built or are empty, the default instance of every registered item.
 */
public final class WeaponCatalogue {

    private WeaponCatalogue() {
    }

    /**
     * Every candidate stack that is a weapon. No cap is applied here.
     */
    public static List<ItemStack> weapons(ServerLevel level) {
        List<ItemStack> weapons = new ArrayList<>();
        for (ItemStack stack : candidates(level)) {
            // Catalogue order is preserved, and prewarm's limit keeps the first entries, so this
            // order decides which weapons are profiled at load.
            if (!stack.isEmpty() && ProfileService.isWeapon(stack)) {
                weapons.add(stack);
            }
        }
        return weapons;
    }

    /**
     * The creative tab contents, falling back to every registered item's default instance.
     */
    public static List<ItemStack> candidates(ServerLevel level) {
        try {
            // A false result means the tabs were already built with these parameters, so their
            // contents are read all the same.
            CreativeModeTabs.tryRebuildTabContents(level.enabledFeatures(), true, level.registryAccess());
            List<ItemStack> stacks = new ArrayList<>();
            for (CreativeModeTab tab : CreativeModeTabs.allTabs()) {
                // Tabs can list the same item more than once; the duplicates stay in this
                // list.
                stacks.addAll(tab.getDisplayItems());
            }
            if (!stacks.isEmpty()) {
                return stacks;
            }
        } catch (RuntimeException | LinkageError exception) {
            TrueSwordDamage.logger().warn("Could not build creative tab contents; falling back to the item registry", exception);
        }
        // Fall back to every registered item's default instance.
        List<ItemStack> stacks = new ArrayList<>();
        // Only default instances are listed here, so component variants are found only in play.
        for (Item item : BuiltInRegistries.ITEM) {
            stacks.add(item.getDefaultInstance());
        }
        return stacks;
    }
}
