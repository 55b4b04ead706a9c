// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment.
package net.minecraft.world.item.enchantment;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.Nullable;

/** A damage enchantment: base + perLevel * level extra damage, against every target or only those of one tag. */
public record Enchantment(String descriptionId, int maxLevel, float base, float perLevel, @Nullable TagKey<EntityType<?>> affected) {
    public float damageBonus(int level, Entity target) {
        return affected == null || target.is(affected) ? base + perLevel * level : 0.0F;
    }

    /** "Sharpness III" (no numeral when the enchantment has a single level). */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        MutableComponent name = Component.translatable(enchantment.value().descriptionId());
        if (level != 1 || enchantment.value().maxLevel() != 1) {
            name.append(" ").append(Component.translatable("enchantment.level." + level));
        }
        return name.withStyle(ChatFormatting.GRAY);
    }
}
