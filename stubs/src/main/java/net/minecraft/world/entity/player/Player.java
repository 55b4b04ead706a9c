// Stand-in for Minecraft's net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.LoaderHooks;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stat;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(0);
    /** The menu open now: inventoryMenu or an opened container. */
    public AbstractContainerMenu containerMenu = inventoryMenu;
    protected int attackStrengthTicker;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.id();
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1.0);
        // Menu slot i is inventory slot i here; Minecraft's inventory menu puts crafting and armor
        // slots first.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            inventoryMenu.addSlot(new Slot(inventory.getNonEquipmentItems(), i));
        }
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.setItem(inventory.getSelectedSlot(), stack);
        } else {
            super.setItemSlot(slot, stack);
        }
    }

    public void tick() {
        super.tick();
        attackStrengthTicker++;
    }

    protected void onEquipmentChanged(EquipmentSlot slot, ItemStack from, ItemStack to) {
        if (slot == EquipmentSlot.MAINHAND && from.getItem() != to.getItem()) {
            resetAttackStrengthTicker();
        }
        super.onEquipmentChanged(slot, from, to);
    }

    /** 0 right after a swing, 1 when recharged: after 20 / attack speed ticks (12.5 for a sword). */
    public float getAttackStrengthScale(float partialTick) {
        return (float) Math.clamp((attackStrengthTicker + partialTick) * getAttributeValue(Attributes.ATTACK_SPEED) / 20.0, 0.0, 1.0);
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    /**
     * A melee hit: attack damage scaled by the charge s (0.2 + 0.8 s^2), enchantment bonus scaled by
     * s, a critical x1.5 when airborne with s > 0.9; then the target is hurt and the weapon used.
     */
    public void attack(Entity target) {
        if (!LoaderHooks.get().attack(this, target) || !(level() instanceof ServerLevel level)) {
            return;
        }
        ItemStack weapon = getMainHandItem();
        DamageSource source = damageSources().playerAttack(this);
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        float bonus = EnchantmentHelper.modifyDamage(level, weapon, target, source, damage) - damage;
        float charge = getAttackStrengthScale(0.5F);
        damage *= 0.2F + charge * charge * 0.8F;
        bonus *= charge;
        resetAttackStrengthTicker();
        damage += weapon.getItem().getAttackDamageBonus(target, damage, source);
        // Crits here need only charge and leaving the ground; Minecraft also needs falling, no
        // sprinting, water, riding or blindness.
        if (charge > 0.9F && !onGround() && target instanceof LivingEntity) {
            damage *= 1.5F;
        }
        damage += bonus;
        if (target.hurt(source, damage) && target instanceof LivingEntity living) {
            weapon.hurtEnemy(living, this);
        }
    }

    public void awardStat(Stat<?> stat, int amount) {
    }

    /**
     * Always true here; Minecraft refuses teammates without friendly fire.
     */
    public boolean canHarmPlayer(Player other) {
        return true;
    }

    /**
     * Fixed false here; in Minecraft these follow the game mode.
     */
    public boolean isSpectator() {
        return false;
    }

    public boolean isCreative() {
        return false;
    }
}
