// Stand-in for Minecraft's net.minecraft.world.item.component.ItemAttributeModifiers.
package net.minecraft.world.item.component;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.*;
import java.util.function.BiConsumer;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * An immutable modifier list; unlike vanilla, each entry holds an EquipmentSlot that forEach
 * matches by equality, not a slot group, and withModifierAdded appends without dropping a
 * same-attribute, same-id entry.
 */
public record ItemAttributeModifiers(List<Entry> modifiers) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of());
    /** Up to two decimals, dot separated: 7, 1.6, 0.25. */
    public static final DecimalFormat ATTRIBUTE_MODIFIER_FORMAT = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
    public static final Codec<ItemAttributeModifiers> CODEC = value -> value.modifiers.stream()
            .map(entry -> Map.of(
                    "type", entry.attribute().id().toString(),
                    "id", entry.modifier().id().toString(),
                    "amount", entry.modifier().amount(),
                    "operation", entry.modifier().operation().name().toLowerCase(Locale.ROOT),
                    "slot", entry.slot().getName()))
            .toList();

    public ItemAttributeModifiers {
        modifiers = List.copyOf(modifiers);
    }

    public ItemAttributeModifiers withModifierAdded(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlot slot) {
        List<Entry> entries = new ArrayList<>(modifiers);
        entries.add(new Entry(attribute, modifier, slot));
        return new ItemAttributeModifiers(entries);
    }

    public void forEach(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        for (Entry entry : modifiers) {
            if (entry.slot() == slot) {
                action.accept(entry.attribute(), entry.modifier());
            }
        }
    }

    public record Entry(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlot slot) {
    }
}
