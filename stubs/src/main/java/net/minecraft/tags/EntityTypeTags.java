// Stand-in for Minecraft's net.minecraft.tags.EntityTypeTags.
package net.minecraft.tags;

import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    public static final TagKey<EntityType<?>> SENSITIVE_TO_SMITE = TagKey.create("sensitive_to_smite");
    public static final TagKey<EntityType<?>> SENSITIVE_TO_BANE_OF_ARTHROPODS = TagKey.create("sensitive_to_bane_of_arthropods");

    private EntityTypeTags() {
    }
}
