// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentHelper.
package net.minecraft.world.item.enchantment;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemEnchantments;

/**
 * Sums each enchantment's flat damage bonus, where vanilla runs data-driven enchantment damage
 * effects.
 */
public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    public static float modifyDamage(ServerLevel level, ItemStack weapon, Entity target, DamageSource source, float damage) {
        for (Map.Entry<Holder<Enchantment>, Integer> entry : weapon.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet()) {
            damage += entry.getKey().value().damageBonus(entry.getValue(), target);
        }
        return damage;
    }
}
