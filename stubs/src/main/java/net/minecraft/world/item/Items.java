// Stand-in for Minecraft's net.minecraft.world.item.Items.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/** The vanilla items; weapon modifiers add to the player's base 1 damage and 4 attacks per second. */
public final class Items {
    /**
     * Registers a few weapons and iron armor, where the real class registers every vanilla item;
     * each weapon's tag is added to the item in code here, while the real game fills item tags
     * from data packs.
     */
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item WOODEN_SWORD = weapon("wooden_sword", ItemTags.SWORDS, 3, -2.4, 59);
    public static final Item STONE_SWORD = weapon("stone_sword", ItemTags.SWORDS, 4, -2.4, 131);
    public static final Item IRON_SWORD = weapon("iron_sword", ItemTags.SWORDS, 5, -2.4, 250);
    public static final Item DIAMOND_SWORD = weapon("diamond_sword", ItemTags.SWORDS, 6, -2.4, 1561);
    public static final Item NETHERITE_SWORD = weapon("netherite_sword", ItemTags.SWORDS, 7, -2.4, 2031);
    public static final Item WOODEN_AXE = weapon("wooden_axe", ItemTags.AXES, 6, -3.2, 59);
    public static final Item IRON_AXE = weapon("iron_axe", ItemTags.AXES, 8, -3.1, 250);
    public static final Item DIAMOND_AXE = weapon("diamond_axe", ItemTags.AXES, 8, -3.0, 1561);
    public static final Item STICK = register("stick", new Item.Properties());
    public static final Item IRON_HELMET = armor("iron_helmet", EquipmentSlot.HEAD, 2, 165);
    public static final Item IRON_CHESTPLATE = armor("iron_chestplate", EquipmentSlot.CHEST, 6, 240);
    public static final Item IRON_LEGGINGS = armor("iron_leggings", EquipmentSlot.LEGS, 5, 225);
    public static final Item IRON_BOOTS = armor("iron_boots", EquipmentSlot.FEET, 2, 195);

    private Items() {
    }

    private static Item register(String name, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), new Item(properties));
    }

    private static Item weapon(String name, TagKey<Item> tag, double damage, double speed, int durability) {
        Item item = register(name, new Item.Properties().durability(durability).attributes(ItemAttributeModifiers.EMPTY
                .withModifierAdded(Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, damage, AttributeModifier.Operation.ADD_VALUE), EquipmentSlot.MAINHAND)
                .withModifierAdded(Attributes.ATTACK_SPEED,
                        new AttributeModifier(Item.BASE_ATTACK_SPEED_ID, speed, AttributeModifier.Operation.ADD_VALUE), EquipmentSlot.MAINHAND)));
        item.tags.add(tag);
        return item;
    }

    private static Item armor(String name, EquipmentSlot slot, double armor, int durability) {
        Identifier id = Identifier.withDefaultNamespace("armor." + slot.getName());
        return register(name, new Item.Properties().durability(durability).attributes(ItemAttributeModifiers.EMPTY
                .withModifierAdded(Attributes.ARMOR, new AttributeModifier(id, armor, AttributeModifier.Operation.ADD_VALUE), slot)));
    }
}
