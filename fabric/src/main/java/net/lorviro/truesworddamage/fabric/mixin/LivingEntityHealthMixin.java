package net.lorviro.truesworddamage.fabric.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.lorviro.truesworddamage.fabric.observation.DamageSourceContext;
import net.lorviro.truesworddamage.simulation.SimulationGuard;
import net.lorviro.truesworddamage.tier3.EmpiricalObserver;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Captures damage context and gates simulation health writes.
 *
 * <p>The damage source is held for the duration of {@code actuallyHurt}.
 * Every health loss written through {@code setHealth} is offered to the
 * simulation guard first; if it claims the loss, the write is discarded,
 * otherwise the loss is reported to the empirical observer.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityHealthMixin {

    /**
     * The push here and the pop on return must stay paired, or later hurts on this thread see a
     * stale source.
     */
    @Inject(method = "actuallyHurt", at = @At("HEAD"))
    private void truesworddamage$captureDamageSource(ServerLevel level, DamageSource source,
            float amount, CallbackInfo callback) {
        DamageSourceContext.push(source);
    }

    @Inject(method = "actuallyHurt", at = @At("RETURN"))
    private void truesworddamage$releaseDamageSource(ServerLevel level, DamageSource source,
            float amount, CallbackInfo callback) {
        DamageSourceContext.pop();
    }

    @Inject(method = "setHealth", at = @At("HEAD"), cancellable = true)
    private void truesworddamage$onHealthWrite(float newHealth, CallbackInfo callback) {
        LivingEntity self = (LivingEntity) (Object) this;
        // Example: health 20 written down to 14 gives a loss of 6; heals and unchanged writes give
        // zero or less and pass through untouched.
        float lost = self.getHealth() - newHealth;
        if (lost <= 0.0F) {
            return;
        }
        if (SimulationGuard.recordAndSuppress(self, lost)) {
            // Cancelling skips the real write, so a simulated hit leaves the entity's health
            // unchanged.
            callback.cancel();
            return;
        }
        DamageSource source = DamageSourceContext.current();
        // Health writes outside actuallyHurt have no source and are not reported.
        if (source != null) {
            EmpiricalObserver.observeDamage(self, source, lost);
        }
    }
}
