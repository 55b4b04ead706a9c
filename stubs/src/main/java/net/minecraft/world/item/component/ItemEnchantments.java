// Stand-in for Minecraft's net.minecraft.world.item.component.ItemEnchantments.
package net.minecraft.world.item.component;

import java.util.*;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;

/** Enchantments and their levels; equal whatever order they were added in. */
public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
    /**
     * Immutable enchantment levels; unlike vanilla, which throws for a level outside 0 to 255, any
     * level is stored here.
     */
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    /** A compound of enchantment id to level, e.g. {"minecraft:sharpness": 3}. */
    public static final Codec<ItemEnchantments> CODEC = value -> {
        Map<String, Object> plain = new LinkedHashMap<>();
        value.levels.forEach((enchantment, level) -> plain.put(enchantment.id().toString(), level));
        return plain;
    };

    public ItemEnchantments {
        levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    public ItemEnchantments upgrade(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> copy = new LinkedHashMap<>(levels);
        copy.merge(enchantment, level, Math::max);
        return new ItemEnchantments(copy);
    }

    public Set<Map.Entry<Holder<Enchantment>, Integer>> entrySet() {
        return levels.entrySet();
    }
}
