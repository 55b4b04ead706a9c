// Stand-in for Minecraft's net.minecraft.tags.ItemTags.
package net.minecraft.tags;

import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> SWORDS = TagKey.create("swords");
    public static final TagKey<Item> AXES = TagKey.create("axes");

    private ItemTags() {
    }
}
