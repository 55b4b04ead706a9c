// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.LoaderHooks;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** Per slot: what it held when its modifiers went into the attributes, and when a change was last reported. */
    private final Map<EquipmentSlot, ItemStack> modifiersFrom = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> reported = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private float absorption;
    private float lastHurt;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attribute(Attributes.MAX_HEALTH).setBaseValue(type.getDefaultMaxHealth());
        health = type.getDefaultMaxHealth();
    }

    private AttributeInstance attribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    /**
     * Equipment modifiers are synced on every attribute read here, so a new item counts at once,
     * whereas Minecraft applies them as the entity ticks; an unknown attribute is created with its
     * default here, where Minecraft's getAttribute gives null.
     */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = getItemBySlot(slot);
            ItemStack before = modifiersFrom.getOrDefault(slot, ItemStack.EMPTY);
            if (!ItemStack.matches(before, now)) {
                before.forEachModifier(slot, (held, modifier) -> attribute(held).removeModifier(modifier.id()));
                now.forEachModifier(slot, (held, modifier) -> attribute(held).addTransientModifier(modifier));
                modifiersFrom.put(slot, now.copy());
            }
        }
        return attribute(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    public double getAttributeBaseValue(Holder<Attribute> attribute) {
        return attribute(attribute).getBaseValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0.0F, getMaxHealth());
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float absorption) {
        this.absorption = Math.max(0.0F, absorption);
    }

    public int getArmorValue() {
        return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
    }

    /**
     * Always false here; in Minecraft it is true during a riptide spin attack.
     */
    public boolean isAutoSpinAttack() {
        return false;
    }

    /**
     * Always replaces an existing effect and returns true; Minecraft keeps the stronger of the two
     * and can refuse an effect.
     */
    public boolean addEffect(MobEffectInstance effect) {
        removeEffect(effect.getEffect());
        effects.put(effect.getEffect(), effect);
        MobEffect type = effect.getEffect().value();
        if (type.attribute() != null) {
            attribute(type.attribute()).addTransientModifier(new AttributeModifier(type.modifierId(),
                    type.amountPerLevel() * (effect.getAmplifier() + 1), AttributeModifier.Operation.ADD_VALUE));
        }
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    /**
     * Returns true even when nothing was removed; Minecraft returns whether the effect was
     * present.
     */
    public boolean removeEffect(Holder<MobEffect> effect) {
        if (effects.remove(effect) != null && effect.value().attribute() != null) {
            attribute(effect.value().attribute()).removeModifier(effect.value().modifierId());
        }
        return true;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** Counts down the damage cooldown and effects, and reports equipment changed since the last tick. */
    public void tick() {
        super.tick();
        invulnerableTime = Math.max(0, invulnerableTime - 1);
        for (MobEffectInstance effect : List.copyOf(effects.values())) {
            if (!effect.tick()) {
                removeEffect(effect.getEffect());
            }
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = getItemBySlot(slot);
            ItemStack before = reported.getOrDefault(slot, ItemStack.EMPTY);
            if (!ItemStack.matches(before, now)) {
                reported.put(slot, now.copy());
                onEquipmentChanged(slot, before, now);
            }
        }
    }

    protected void onEquipmentChanged(EquipmentSlot slot, ItemStack from, ItemStack to) {
        LoaderHooks.get().equipmentChanged(this, slot, from, to);
    }

    /** Damage on the server; during the first half of a hit's cooldown only the excess over that hit lands. */
    public boolean hurt(DamageSource source, float amount) {
        // Unlike Minecraft, no shield blocking or knockback happens here.
        if (!(level() instanceof ServerLevel level) || isInvulnerableTo(level, source) || !isAlive()
                || invulnerableTime > 10 && amount <= lastHurt) {
            return false;
        }
        if (invulnerableTime > 10) {
            actuallyHurt(level, source, amount - lastHurt);
        } else {
            invulnerableTime = 20;
            actuallyHurt(level, source, amount);
        }
        lastHurt = amount;
        if (health <= 0.0F) {
            die(source);
        }
        return true;
    }

    /** Armor, resistance (20% a level), the loader's say, then absorption; the rest comes off health. */
    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        // No protection enchantments or armor wear here, and resistance also cuts damage that
        // Minecraft lets bypass it.
        if (!source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            amount = CombatRules.getDamageAfterAbsorb(this, amount, source, getArmorValue(), (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS));
        }
        MobEffectInstance resistance = getEffect(MobEffects.RESISTANCE);
        if (resistance != null) {
            amount = Math.max(0.0F, amount * (1.0F - 0.2F * (resistance.getAmplifier() + 1)));
        }
        amount = LoaderHooks.get().livingDamage(this, source, amount);
        float absorbed = Math.min(absorption, amount);
        setAbsorptionAmount(absorption - absorbed);
        if (amount > absorbed) {
            setHealth(getHealth() - (amount - absorbed));
        }
    }

    /**
     * Empty here; in Minecraft, death drops loot and marks the entity dead.
     */
    public void die(DamageSource source) {
    }
}
