package net.lorviro.truesworddamage.tier3;

import java.util.Optional;

import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.lorviro.truesworddamage.profile.TargetCategory;

/**
 * Decides whether an observed hit's target is comparable with a reference target, and which
 * category it falls into.
 *
 * Hits count only against an unprotected mob: no armor, resistance, absorption or non-hand
 * equipment, so the damage taken reflects the weapon.
 */
public final class TargetClassifier {
    /** Targets with a longer damage cooldown than this are not compared. */
    private static final int MAX_INVULNERABLE_TIME = 10;

    private TargetClassifier() {}

    public static Optional<TargetCategory> classify(LivingEntity target) {
        if (!isComparable(target)) {
            return Optional.empty();
        }
        return Optional.of(categoryOf(target));
    }

    static boolean isComparable(LivingEntity target) {
        // A hit on a player includes the player's own kit, which no category can describe.
        if (target instanceof Player) {
            return false;
        }

        // An invulnerable or dead target measures the target, not the weapon.
        if (target.isInvulnerable() || !target.isAlive()) {
            return false;
        }

        // A target still within its damage cooldown may take only part of the next hit.
        if (target.invulnerableTime > MAX_INVULNERABLE_TIME) {
            return false;
        }

        // Armor, resistance and absorption all reduce the damage taken.
        if (target.getArmorValue() != 0
            || target.getAttributeValue(Attributes.ARMOR_TOUGHNESS) != 0.0
            || target.hasEffect(MobEffects.RESISTANCE)
            || target.getAbsorptionAmount() > 0.0F) {
            return false;
        }

        // Any equipped slot other than a hand may mitigate damage.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Hand items do not exclude a target. Any non-empty armor or body slot does.
            if (slot.getType() != EquipmentSlot.Type.HAND && !target.getItemBySlot(slot).isEmpty()) {
                return false;
            }
        }

        return true;
    }

    /** Smite-sensitive targets are checked before arthropods, then hostiles; the rest are passive. */
    private static TargetCategory categoryOf(LivingEntity target) {
        // The check order decides ties: a type in both tags is classed as UNDEAD.
        if (target.is(EntityTypeTags.SENSITIVE_TO_SMITE)) {
            return TargetCategory.UNDEAD;
        }
        if (target.is(EntityTypeTags.SENSITIVE_TO_BANE_OF_ARTHROPODS)) {
            return TargetCategory.ARTHROPOD;
        }

        // A target outside both tags that does not implement Enemy is PASSIVE.
        return target instanceof Enemy ? TargetCategory.HOSTILE : TargetCategory.PASSIVE;
    }
}
