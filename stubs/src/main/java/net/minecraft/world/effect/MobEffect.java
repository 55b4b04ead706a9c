// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;

import org.jetbrains.annotations.Nullable;

/** An effect; some add amountPerLevel * (amplifier + 1) to an attribute while active. */
public record MobEffect(String descriptionId, @Nullable Holder<Attribute> attribute, @Nullable Identifier modifierId,
        double amountPerLevel) {
}
