/*
 * Drives ProfileService from server lifecycle and inventory events. On server start, persisted
 * profiles load first and are then prewarmed against the overworld when one exists. On stop they
 * are saved before the service is cleared. In between, a new main-hand item, an opened container
 * or a login sends the profiles for the affected stacks to that player.
 */
package net.lorviro.truesworddamage.neoforge;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.lorviro.truesworddamage.TrueSwordDamage;
import net.lorviro.truesworddamage.server.ProfileService;

/**
 * Keeps the profile cache warm and the client in sync with it, routing inventory events through
 * {@link ProfileService}.
 */
@EventBusSubscriber(modid = TrueSwordDamage.MOD_ID)
public final class ProfileSyncHandlers {

    private ProfileSyncHandlers() {}

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Only main-hand changes trigger a sync; other equipment slots return here.
        if (event.getSlot() != EquipmentSlot.MAINHAND) {
            return;
        }
        // An emptied hand sends nothing; only a non-empty new stack is synced.
        if (event.getEntity() instanceof ServerPlayer player && !event.getTo().isEmpty()) {
            ProfileService.get().syncSingle(player, event.getTo());
        }
    }

    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Sync every item shown in the opened container.
        AbstractContainerMenu menu = event.getContainer();
        // Takes the stack from every slot in slot order, empty stacks included, and passes the
        // whole list to syncAll in one call.
        List<ItemStack> stacks = menu.slots.stream().map(Slot::getItem).toList();
        ProfileService.get().syncAll(player, stacks);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // At login only the inventory's non-equipment items are sent.
            ProfileService.get().syncAll(player, player.getInventory().getNonEquipmentItems());
        }
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        ProfileService.get().loadPersisted();
        // Prewarm is skipped when the overworld is null, while loading has already run.
        if (event.getServer().overworld() != null) {
            ProfileService.get().prewarm(event.getServer().overworld());
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Saving runs while the service still holds its data; clear comes after it.
        ProfileService.get().savePersisted();
        ProfileService.get().clear();
    }
}
