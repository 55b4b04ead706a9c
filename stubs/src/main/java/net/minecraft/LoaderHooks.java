// Stand-in glue, not part of the real game: the points where the stand-in game hands over to the
// stand-in loader that runs it (Fabric's events, NeoForge's event bus). Each host installs one.
package net.minecraft;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jetbrains.annotations.Nullable;

public class LoaderHooks {
    private static LoaderHooks current = new LoaderHooks();

    public static LoaderHooks get() {
        return current;
    }

    public static void install(LoaderHooks hooks) {
        current = hooks;
    }

    public void serverStarted(MinecraftServer server) {
    }

    public void serverStopping(MinecraftServer server) {
    }

    public void endServerTick(MinecraftServer server) {
    }

    public void playerJoined(ServerPlayer player) {
    }

    public void playerLeft(ServerPlayer player) {
    }

    /** Before a player's attack; false stops it. */
    public boolean attack(Player player, Entity target) {
        return true;
    }

    /** Inside actuallyHurt, after armor and the other reductions; returns the damage to apply. */
    public float livingDamage(LivingEntity entity, DamageSource source, float damage) {
        return damage;
    }

    public void equipmentChanged(LivingEntity entity, EquipmentSlot slot, ItemStack from, ItemStack to) {
    }

    public void containerOpened(Player player, AbstractContainerMenu menu) {
    }

    public void tooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, @Nullable Player player,
            List<Component> lines) {
    }

    public void clientDisconnected(Minecraft client) {
    }
}
