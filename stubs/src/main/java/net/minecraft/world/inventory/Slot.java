// Stand-in for Minecraft's net.minecraft.world.inventory.Slot.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** One place of a container shown in a menu. */
public class Slot {
    private final List<ItemStack> container;
    public final int index;

    public Slot(List<ItemStack> container, int index) {
        this.container = container;
        this.index = index;
    }

    public ItemStack getItem() {
        return container.get(index);
    }

    public void set(ItemStack stack) {
        container.set(index, stack);
    }
}
