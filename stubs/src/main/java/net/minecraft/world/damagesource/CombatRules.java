// Stand-in for Minecraft's net.minecraft.world.damagesource.CombatRules.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public final class CombatRules {
    private CombatRules() {
    }

    /**
     * Armor as published: toughness t gives a divisor 2 + t/4; the armor that counts is armor minus
     * damage over that divisor, kept between a fifth of the armor and 20; each point blocks 4%.
     */
    public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armor, float toughness) {
        float divisor = 2.0F + toughness / 4.0F;
        float effective = Math.clamp(armor - damage / divisor, armor * 0.2F, 20.0F);
        return damage * (1.0F - effective / 25.0F);
    }
}
