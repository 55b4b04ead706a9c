// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class MobEffects {
    /** Each level takes 20% off the damage taken. */
    public static final Holder<MobEffect> RESISTANCE = Holder.of(Identifier.withDefaultNamespace("resistance"),
            new MobEffect("effect.minecraft.resistance", null, null, 0));
    /** Each level adds 3 attack damage. */
    public static final Holder<MobEffect> STRENGTH = Holder.of(Identifier.withDefaultNamespace("strength"),
            new MobEffect("effect.minecraft.strength", Attributes.ATTACK_DAMAGE, Identifier.withDefaultNamespace("effect.strength"), 3.0));

    private MobEffects() {
    }
}
