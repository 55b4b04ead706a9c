// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    /** duration in ticks (-1: endless); amplifier 0 is level I. */
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getAmplifier() {
        return amplifier;
    }

    /**
     * Only counts down; Minecraft's tick also runs the effect's per-tick work, such as
     * regeneration or poison.
     */
    public boolean tick() {
        if (duration > 0) {
            duration--;
        }
        return duration != 0;
    }
}
