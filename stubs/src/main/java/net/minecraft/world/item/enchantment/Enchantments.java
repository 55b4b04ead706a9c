// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

/**
 * Holds three enchantments as ready Holders, whereas vanilla Enchantments holds only ResourceKeys
 * and the enchantments themselves come from data packs.
 */
public final class Enchantments {
    /** +0.5 per level + 0.5 against anything. */
    public static final Holder<Enchantment> SHARPNESS = register("sharpness", 0.5F, 0.5F, null);
    /** +2.5 per level against the undead. */
    public static final Holder<Enchantment> SMITE = register("smite", 0.0F, 2.5F, EntityTypeTags.SENSITIVE_TO_SMITE);
    /** +2.5 per level against arthropods. */
    public static final Holder<Enchantment> BANE_OF_ARTHROPODS =
            register("bane_of_arthropods", 0.0F, 2.5F, EntityTypeTags.SENSITIVE_TO_BANE_OF_ARTHROPODS);

    private Enchantments() {
    }

    private static Holder<Enchantment> register(String name, float base, float perLevel, TagKey<EntityType<?>> affected) {
        return Holder.of(Identifier.withDefaultNamespace(name), new Enchantment("enchantment.minecraft." + name, 5, base, perLevel, affected));
    }
}
