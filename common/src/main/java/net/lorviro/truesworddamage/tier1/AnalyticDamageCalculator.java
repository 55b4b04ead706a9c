package net.lorviro.truesworddamage.tier1;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.lorviro.truesworddamage.platform.Services;
import net.lorviro.truesworddamage.profile.DamageProfile;
import net.lorviro.truesworddamage.profile.TargetCategory;

/**
 * Tier 1: works a weapon's damage out of its attributes and enchantments, without striking anything.
 */
public final class AnalyticDamageCalculator {

    /** A player's own attack damage, before any gear. */
    private static final double PLAYER_BASE_ATTACK_DAMAGE = 1.0;

    private AnalyticDamageCalculator() {
    }

    /**
     * The attack-damage attribute of a player holding only {@code stack}: the player's base plus the
     * stack's main-hand attack-damage modifiers.
     */
    public static double baseAttackDamage(ItemStack stack) {
        double[] sums = {0.0, 0.0};
        double[] totalFactor = {1.0};
        stack.forEachModifier(EquipmentSlot.MAINHAND, (attribute, modifier) -> {
            if (attribute.value() != Attributes.ATTACK_DAMAGE.value()) {
                return;
            }
            switch (modifier.operation()) {
                case ADD_VALUE -> sums[0] += modifier.amount();
                case ADD_MULTIPLIED_BASE -> sums[1] += modifier.amount();
                case ADD_MULTIPLIED_TOTAL -> totalFactor[0] *= 1.0 + modifier.amount();
            }
        });
        double base = PLAYER_BASE_ATTACK_DAMAGE + sums[0];
        return (base + base * sums[1]) * totalFactor[0];
    }

    /**
     * A hit's damage against {@code target} before the target's own reductions: the base plus the
     * enchantment bonuses against that target and the item's own attack bonus.
     */
    public static float rawDamage(ItemStack stack, ServerLevel level, LivingEntity target, DamageSource source, float base) {
        float enchanted = EnchantmentHelper.modifyDamage(level, stack, target, source, base);
        return enchanted + stack.getItem().getAttackDamageBonus(target, base, source);
    }

    /** The analytic profile: the expected damage against each reference target after its armor. */
    public static DamageProfile compute(ItemStack stack, ServerLevel level, Map<TargetCategory, LivingEntity> targets,
                                        double saturationHealth) {
        Player attacker = Services.simulationAttacker().attackerFor(level);
        DamageSource source = attacker != null
                ? level.damageSources().playerAttack(attacker)
                : level.damageSources().generic();
        boolean bypassesArmor = source.is(DamageTypeTags.BYPASSES_ARMOR);
        float base = (float) baseAttackDamage(stack);

        Map<TargetCategory, Float> damage = new EnumMap<>(TargetCategory.class);
        boolean saturated = false;
        for (Map.Entry<TargetCategory, LivingEntity> entry : targets.entrySet()) {
            LivingEntity target = entry.getValue();
            float raw = rawDamage(stack, level, target, source, base);
            float dealt = bypassesArmor ? raw : CombatRules.getDamageAfterAbsorb(target, raw, source,
                    target.getArmorValue(), (float) target.getAttributeValue(Attributes.ARMOR_TOUGHNESS));
            damage.put(entry.getKey(), dealt);
            saturated |= dealt >= saturationHealth;
        }
        return DamageProfile.analytic(damage, bypassesArmor, saturated);
    }
}
