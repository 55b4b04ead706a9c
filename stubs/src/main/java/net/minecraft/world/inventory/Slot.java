// Stand-in for Minecraft's net.minecraft.world.inventory.Slot.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Place index of a container, as shown in a menu. */
public record Slot(List<ItemStack> container, int index) {
    public ItemStack getItem() {
        return container.get(index);
    }

    public void set(ItemStack stack) {
        container.set(index, stack);
    }
}
