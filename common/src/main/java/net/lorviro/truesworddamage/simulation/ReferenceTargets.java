package net.lorviro.truesworddamage.simulation;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.lorviro.truesworddamage.profile.TargetCategory;

/**
 * The live entities a weapon is measured against: one per {@link TargetCategory}, each able to take
 * a hit of up to the saturation health.
 */
public final class ReferenceTargets {

    private ReferenceTargets() {
    }

    /** Spawns one reference target per category in {@code level}. */
    public static Map<TargetCategory, LivingEntity> create(ServerLevel level, double saturationHealth) {
        Map<TargetCategory, LivingEntity> targets = new EnumMap<>(TargetCategory.class);
        targets.put(TargetCategory.UNDEAD, spawn(EntityType.ZOMBIE.create(level), level, saturationHealth));
        targets.put(TargetCategory.ARTHROPOD, spawn(EntityType.SPIDER.create(level), level, saturationHealth));
        targets.put(TargetCategory.HOSTILE, spawn(EntityType.CREEPER.create(level), level, saturationHealth));
        targets.put(TargetCategory.PASSIVE, spawn(EntityType.PIG.create(level), level, saturationHealth));

        // The armored target is the hostile one in a full set of iron armor.
        LivingEntity armored = EntityType.CREEPER.create(level);
        armored.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        armored.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        armored.setItemSlot(EquipmentSlot.LEGS, new ItemStack(Items.IRON_LEGGINGS));
        armored.setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.IRON_BOOTS));
        targets.put(TargetCategory.ARMORED, spawn(armored, level, saturationHealth));
        return targets;
    }

    private static LivingEntity spawn(LivingEntity target, ServerLevel level, double saturationHealth) {
        target.getAttribute(Attributes.MAX_HEALTH).setBaseValue(saturationHealth);
        reset(target);
        level.addFreshEntity(target);
        return target;
    }

    /** Readies a target for the next strike: full health and no damage cooldown. */
    public static void reset(LivingEntity target) {
        target.setHealth(target.getMaxHealth());
        target.invulnerableTime = 0;
    }

    /** Removes the targets from their level. */
    public static void discard(Map<TargetCategory, LivingEntity> targets) {
        targets.values().forEach(Entity::discard);
    }
}
