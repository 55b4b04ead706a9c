/*
 * Measures the real damage an item stack deals by striking each supplied reference target with a
 * copy held by a simulated attacker, one entry of the returned profile per target category. It
 * returns the analytic profile unchanged when sandboxing is not allowed for the item's namespace
 * or no attacker is available. If a strike throws, it returns the analytic numbers flagged as
 * failed. Every run that gets as far as striking adds its elapsed time to two shared counters,
 * which feed averageMicros and totalRuns.
 */
package net.lorviro.truesworddamage.tier2;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.lorviro.truesworddamage.TrueSwordDamage;
import net.lorviro.truesworddamage.config.ModConfig;
import net.lorviro.truesworddamage.platform.Services;
import net.lorviro.truesworddamage.profile.DamageProfile;
import net.lorviro.truesworddamage.profile.ProfileSource;
import net.lorviro.truesworddamage.profile.TargetCategory;
import net.lorviro.truesworddamage.simulation.ReferenceTargets;
import net.lorviro.truesworddamage.simulation.SimulationGuard;
import net.lorviro.truesworddamage.tier1.AnalyticDamageCalculator;

public final class SandboxSimulator {
    /**
     * Updated in the finally block, so failed runs count too. The atomics keep concurrent calls
     * from losing updates.
     */
    private static final AtomicLong TOTAL_NANOS = new AtomicLong();
    private static final AtomicLong TOTAL_RUNS = new AtomicLong();

    private SandboxSimulator() {}

    public static DamageProfile simulate(
        ItemStack sample,
        ServerLevel level,
        Map<TargetCategory, LivingEntity> targets,
        DamageProfile analytic,
        ModConfig config
    ) {
        // The namespace of the item's registry key is the value the config is asked about.
        String modId = BuiltInRegistries.ITEM.getKey(sample.getItem()).getNamespace();
        if (!config.isSandboxAllowed(modId)) {
            return analytic;
        }

        Player attacker = Services.simulationAttacker().attackerFor(level);
        if (attacker == null) {
            return analytic;
        }

        long start = System.nanoTime();
        try {
            Map<TargetCategory, Float> damage = new EnumMap<>(TargetCategory.class);
            boolean saturated = false;
            boolean multiStroke = false;

            for (Map.Entry<TargetCategory, LivingEntity> entry : targets.entrySet()) {
                Strike strike = strike(sample, attacker, level, entry.getValue());
                damage.put(entry.getKey(), strike.damage());
                // A single category reaching config.saturationHealth() marks the whole profile
                // saturated. For example, with a threshold of 20, one target taking 25 does so.
                saturated |= strike.damage() >= config.saturationHealth();
                multiStroke |= strike.applications() > 1;
            }

            if (multiStroke) {
                // The measured total already covers every step of the hit.
                TrueSwordDamage.logger().debug("{} applied damage in multiple steps", sample.getItem());
            }

            return new DamageProfile(damage, detectArmorBypass(damage), saturated, false, ProfileSource.SANDBOX);
        } catch (RuntimeException | LinkageError e) {
            TrueSwordDamage.logger().warn("Sandbox simulation failed for {}; falling back to the analytic result", sample.getItem(), e);
            return new DamageProfile(
                analytic.damageByCategory(),
                analytic.bypassesArmor(),
                analytic.saturated(),
                true,
                ProfileSource.ANALYTIC
            );
        } finally {
            long elapsed = System.nanoTime() - start;
            TOTAL_NANOS.addAndGet(elapsed);
            TOTAL_RUNS.incrementAndGet();
            TrueSwordDamage.logger().debug("Sandbox simulation of {} took {} us", sample.getItem(), elapsed / 1_000L);
        }
    }

    private static Strike strike(ItemStack sample, Player attacker, ServerLevel level, LivingEntity target) {
        // The stack is copied, so anything hurtEnemy does to it never reaches the caller's sample.
        ItemStack stack = sample.copy();
        ReferenceTargets.reset(target);
        attacker.setItemInHand(InteractionHand.MAIN_HAND, stack);
        try {
            DamageSource source = level.damageSources().playerAttack(attacker);
            float base = (float) AnalyticDamageCalculator.baseAttackDamage(stack);
            float amount = AnalyticDamageCalculator.rawDamage(stack, level, target, source, base);

            // The measurement is opened only around the hit itself. The base-damage calculation is
            // outside it, and end runs in finally even if hurt throws.
            SimulationGuard.Measurement measurement = SimulationGuard.begin();
            try {
                target.hurt(source, amount);
                // Post-hit weapon effects may deal damage of their own; the measurement includes it.
                stack.hurtEnemy(target, attacker);
            } finally {
                SimulationGuard.end();
            }
            return new Strike(measurement.total(), measurement.applications());
        } finally {
            // The hand is emptied even when the strike throws, so the attacker never keeps the
            // copied stack.
            attacker.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
    }

    private static boolean detectArmorBypass(Map<TargetCategory, Float> damage) {
        Float armored = damage.get(TargetCategory.ARMORED);
        Float hostile = damage.get(TargetCategory.HOSTILE);
        // Equal damage against the armored and the hostile reference means armor made no difference.
        return armored != null && hostile != null && Math.abs(armored - hostile) < 0.0001F;
    }

    public static long averageMicros() {
        long runs = TOTAL_RUNS.get();
        // With no runs the result is 0, avoiding division by zero. For example, 3 runs totalling
        // 4,500,000 ns average 1,500,000 ns, which is 1500 µs.
        return runs == 0 ? 0 : TOTAL_NANOS.get() / runs / 1_000L;
    }

    public static long totalRuns() {
        return TOTAL_RUNS.get();
    }

    /**
     * Holds the measured total damage and the number of damage steps it arrived in.
     */
    private record Strike(float damage, int applications) {}
}
