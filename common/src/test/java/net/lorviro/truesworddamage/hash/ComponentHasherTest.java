/*
 * Checks which parts of a stack change its profile key and how doubles are quantised for hashing.
 */
package net.lorviro.truesworddamage.hash;

import static net.minecraft.world.item.enchantment.Enchantments.*;
import static org.junit.jupiter.api.Assertions.*;

import net.lorviro.truesworddamage.profile.ProfileKey;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;

class ComponentHasherTest {
    static ProfileKey key(ItemStack s) {
        return ComponentHasher.keyFor(s, new RegistryAccess());
    }

    static ItemStack sword(int sharp) {
        ItemStack s = new ItemStack(Items.DIAMOND_SWORD);
        s.enchant(SHARPNESS, sharp);
        s.enchant(SMITE, 2);
        return s;
    }

    @Test
    void keyFor() {
        ItemStack b = new ItemStack(Items.DIAMOND_SWORD);
        b.enchant(SMITE, 2);
        b.enchant(SHARPNESS, 3);
        b.setDamageValue(40);
        // Enchantment order and durability damage do not change the key: b adds Smite before
        // Sharpness and is worn, yet matches sword(3).
        assertEquals(key(sword(3)), key(b));
        assertNotEquals(key(sword(3)), key(sword(4)));
        // A custom name counts, and two different names give two different keys.
        ItemStack named = sword(3);
        named.set(DataComponents.CUSTOM_NAME, Component.literal("X"));
        ProfileKey x = key(named);
        named.set(DataComponents.CUSTOM_NAME, Component.literal("Y"));
        assertNotEquals(x, key(named));
        assertNotEquals(key(sword(3)), x);
        // A plain stack, and a worn one with nothing else set, hash to the empty hash; the item id
        // alone then tells iron from diamond.
        assertEquals(TagHasher.EMPTY_HASH, key(new ItemStack(Items.IRON_SWORD)).componentHash());
        ItemStack worn = new ItemStack(Items.IRON_SWORD);
        worn.setDamageValue(40);
        assertEquals(TagHasher.EMPTY_HASH, key(worn).componentHash());
        assertNotEquals(key(new ItemStack(Items.IRON_SWORD)), key(new ItemStack(Items.DIAMOND_SWORD)));
    }

    @Test
    void quantise() {
        // Four decimal places are kept: 1.23456 becomes 12346, and 4096 scales exactly to
        // 40,960,000.
        assertEquals(12346, TagHasher.quantise(1.23456));
        assertEquals(40_960_000, TagHasher.quantise(4096));
        // Far above that, near values share a result (5000 and 5500) while distant ones (5000 and
        // 8000) do not; the sign is mirrored, and NaN stays apart from negative infinity.
        assertEquals(TagHasher.quantise(5000), TagHasher.quantise(5500));
        assertEquals(-TagHasher.quantise(5000), TagHasher.quantise(-5000));
        assertNotEquals(TagHasher.quantise(5000), TagHasher.quantise(8000));
        assertNotEquals(TagHasher.quantise(Double.NaN), TagHasher.quantise(Double.NEGATIVE_INFINITY));
    }
}
