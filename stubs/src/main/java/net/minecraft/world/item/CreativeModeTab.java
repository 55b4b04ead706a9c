// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.List;

public class CreativeModeTab {
    private final List<Item> contents;
    private List<ItemStack> displayItems = List.of();

    public CreativeModeTab(List<Item> contents) {
        this.contents = contents;
    }

    public Collection<ItemStack> getDisplayItems() {
        return displayItems;
    }

    void buildContents() {
        displayItems = contents.stream().map(Item::getDefaultInstance).toList();
    }
}
