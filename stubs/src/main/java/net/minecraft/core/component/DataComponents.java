// Stand-in for Minecraft's net.minecraft.core.component.DataComponents.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemEnchantments;

public final class DataComponents {
    public static final DataComponentType<Integer> MAX_DAMAGE = type("max_damage", Codec.INT);
    public static final DataComponentType<Integer> DAMAGE = type("damage", Codec.INT);
    /**
     * The name is kept as its plain string, so any styling is lost, while Minecraft's codec keeps
     * the whole text component.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = type("custom_name", Component::getString);
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = type("enchantments", ItemEnchantments.CODEC);
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS =
            type("attribute_modifiers", ItemAttributeModifiers.CODEC);

    private DataComponents() {
    }

    private static <T> DataComponentType<T> type(String name, Codec<T> codec) {
        return new DataComponentType<>(Identifier.withDefaultNamespace(name), codec);
    }
}
