// Stand-in for Minecraft's net.minecraft.world.item.ItemStack.
package net.minecraft.world.item;

import java.util.*;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.LoaderHooks;
import net.minecraft.core.Holder;
import net.minecraft.core.component.*;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemEnchantments;
import net.minecraft.world.item.enchantment.Enchantment;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new HashMap<>());

    @Nullable
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, new HashMap<>(item.components));
    }

    private ItemStack(@Nullable Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, new HashMap<>(components));
    }

    public boolean is(TagKey<Item> tag) {
        return getItem().tags.contains(tag);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        return Objects.requireNonNullElse(get(type), fallback);
    }

    /** Sets a component (null removes it); returns the previous value. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, @Nullable T value) {
        return this == EMPTY ? null : (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /** The components that differ from the item's defaults (a removed default maps to empty). */
    public DataComponentPatch getComponentsPatch() {
        Map<DataComponentType<?>, Optional<?>> changes = new LinkedHashMap<>();
        if (!isEmpty()) {
            Set<DataComponentType<?>> types = new HashSet<>(item.components.keySet());
            types.addAll(components.keySet());
            for (DataComponentType<?> type : types) {
                if (!Objects.equals(components.get(type), item.components.get(type))) {
                    changes.put(type, Optional.ofNullable(components.get(type)));
                }
            }
        }
        return new DataComponentPatch(changes);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        set(DataComponents.ENCHANTMENTS, getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).upgrade(enchantment, level));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public int getDamageValue() {
        return Math.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, getMaxDamage());
    }

    /**
     * Only floored at 0 here; Minecraft also caps it at the maximum damage.
     */
    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, damage));
    }

    public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).forEach(slot, action);
    }

    /** After a hit: the item's own effect, then a point of wear (at the maximum the stack breaks). */
    public void hurtEnemy(LivingEntity target, LivingEntity attacker) {
        if (isEmpty()) {
            return;
        }
        item.hurtEnemy(this, target, attacker);
        // Wear ignores Unbreaking here, and breaking empties the whole stack where Minecraft
        // shrinks it by one.
        if (getMaxDamage() > 0 && !(attacker instanceof Player player && player.isCreative())) {
            setDamageValue(getDamageValue() + 1);
            count = getDamageValue() >= getMaxDamage() ? 0 : count;
        }
    }

    public Component getHoverName() {
        return getOrDefault(DataComponents.CUSTOM_NAME, Component.translatable(getItem().getDescriptionId()));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.isEmpty() ? b.isEmpty() : !b.isEmpty() && a.item == b.item && a.count == b.count && a.components.equals(b.components);
    }

    /**
     * Name, enchantments, then per slot "When in Main Hand:" and a line per modifier (" 6 Attack
     * Damage" for the weapon's own, with the player's base value added; else "+2 Armor"); the
     * loader may then change the list.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        // Only the name, enchantments and modifiers are shown here; Minecraft also adds lore,
        // other components and, in advanced mode, durability.
        List<Component> lines = new ArrayList<>();
        lines.add(Component.empty().append(getHoverName()));
        getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).entrySet()
                .forEach(entry -> lines.add(Enchantment.getFullname(entry.getKey(), entry.getValue())));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            List<Component> rows = new ArrayList<>();
            forEachModifier(slot, (attribute, modifier) -> rows.add(modifierLine(player, attribute, modifier)));
            if (!rows.isEmpty()) {
                lines.add(Component.empty());
                lines.add(Component.translatable("item.modifiers." + slot.getName()).withStyle(ChatFormatting.GRAY));
                lines.addAll(rows);
            }
        }
        LoaderHooks.get().tooltip(this, context, flag, player, lines);
        return lines;
    }

    private static Component modifierLine(@Nullable Player player, Holder<Attribute> attribute, AttributeModifier modifier) {
        Holder<Attribute> base = player == null ? null
                : modifier.is(Item.BASE_ATTACK_DAMAGE_ID) ? Attributes.ATTACK_DAMAGE
                : modifier.is(Item.BASE_ATTACK_SPEED_ID) ? Attributes.ATTACK_SPEED : null;
        double amount = modifier.amount() + (base != null ? player.getAttributeBaseValue(base) : 0.0);
        int operation = modifier.operation().ordinal();
        String value = ItemAttributeModifiers.ATTRIBUTE_MODIFIER_FORMAT.format((base != null ? amount : Math.abs(amount)) * (operation == 0 ? 1 : 100));
        Component name = Component.translatable(attribute.value().getDescriptionId());
        if (base != null) {
            return CommonComponents.space().append(Component.translatable("attribute.modifier.equals." + operation, value, name))
                    .withStyle(ChatFormatting.DARK_GREEN);
        }
        // A zero amount shows as a plus line here; Minecraft shows no line for it.
        return amount >= 0 ? Component.translatable("attribute.modifier.plus." + operation, value, name).withStyle(ChatFormatting.BLUE)
                : Component.translatable("attribute.modifier.take." + operation, value, name).withStyle(ChatFormatting.RED);
    }

    public String toString() {
        return getCount() + " " + getItem();
    }
}
