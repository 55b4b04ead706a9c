/*
 * Wires the mod's server side into Fabric by registering the sync payload, running shared init,
 * and hooking join, tick, attack, disconnect and server start and stop events. Item profiles reach
 * players through ProfileService. Players get one inventory sync on join, then a per-tick poll
 * syncs the main-hand item when it changes and every slot of a menu when the open menu's id
 * changes. Two UUID-keyed maps hold what the poll last saw: disconnect removes a player's entries
 * and server stop clears both. The persisted store is loaded on start and saved on stop.
 */
package net.lorviro.truesworddamage.fabric;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.lorviro.truesworddamage.TrueSwordDamage;
import net.lorviro.truesworddamage.network.ProfileSyncPayload;
import net.lorviro.truesworddamage.platform.Services;
import net.lorviro.truesworddamage.server.ProfileService;
import net.lorviro.truesworddamage.tier3.EmpiricalObserver;

/** Fabric entry point for the server side of True Sword Damage. */
public final class TrueSwordDamageFabric implements ModInitializer {

    // What the tick poller last saw per player, so only changes trigger a sync.
    private final Map<UUID, ItemStack> lastMainHand = new HashMap<>();
    /**
     * A missing entry means the player has not been polled yet, so their first poll always syncs.
     */
    private final Map<UUID, Integer> lastContainerId = new HashMap<>();

    @Override
    public void onInitialize() {
        PayloadTypeRegistry.clientboundPlay().register(
                ProfileSyncPayload.TYPE, ProfileSyncPayload.STREAM_CODEC);
        TrueSwordDamage.logger().info("Registered payload {}", ProfileSyncPayload.TYPE.id());
        TrueSwordDamage.init();
        installDevelopmentHooks();

        // Sync the inventory on join; later changes are picked up by the
        // tick poller below.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                ProfileService.get().syncAll(handler.getPlayer(),
                        handler.getPlayer().getInventory().getNonEquipmentItems()));
        // Runs after every server tick, so a change is noticed at most one tick late.
        ServerTickEvents.END_SERVER_TICK.register(this::pollPlayers);

        // The attacker is recorded before the hit resolves.
        AttackEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
            if (player instanceof ServerPlayer attacker) {
                EmpiricalObserver.beginAttack(attacker, entity);
            }
            // PASS leaves the attack to other handlers and normal handling, so this hook only
            // observes.
            return InteractionResult.PASS;
        });

        // Dropping the entries keeps the maps from growing with departed players and makes a
        // rejoin sync again, as on a first poll.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            EmpiricalObserver.forget(handler.getPlayer());
            lastMainHand.remove(handler.getPlayer().getUUID());
            lastContainerId.remove(handler.getPlayer().getUUID());
        });

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Load the persisted store, then prewarm once the overworld exists.
            ProfileService.get().loadPersisted();
            if (server.overworld() != null) {
                ProfileService.get().prewarm(server.overworld());
            }
        });
        // Saving runs before clear so that it sees the profiles still held.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            ProfileService.get().savePersisted();
            ProfileService.get().clear();
            lastMainHand.clear();
            lastContainerId.clear();
        });
    }

    /**
     * Development-time bootstrap, reached only through reflection and only
     * in a development environment.
     */
    private static void installDevelopmentHooks() {
        if (!Services.platform().isDevelopmentEnvironment()) {
            return;
        }
        try {
            // ClassNotFoundException is itself a ReflectiveOperationException, so its catch must
            // come first to log a missing class at debug rather than warn.
            Class.forName("net.lorviro.truesworddamage.fabric.dev.FabricDevHooks")
                    .getMethod("install")
                    .invoke(null);
        } catch (ClassNotFoundException e) {
            // A build without development hooks.
            TrueSwordDamage.logger().debug("No development hooks in this build");
        } catch (ReflectiveOperationException e) {
            TrueSwordDamage.logger().warn("Development hooks failed to start", e);
        }
    }

    private void pollPlayers(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            UUID id = player.getUUID();
            // Sync the held item whenever it changes.
            ItemStack mainHand = player.getMainHandItem();
            ItemStack previous = lastMainHand.get(id);
            if (previous == null || !ItemStack.matches(previous, mainHand)) {
                // The held stack is mutable, so a copy is stored; the live stack would change
                // along with the hand, and matches would then never see an in-place change.
                lastMainHand.put(id, mainHand.copy());
                // An emptied hand is recorded but not synced.
                if (!mainHand.isEmpty()) {
                    ProfileService.get().syncSingle(player, mainHand);
                }
            }
            int containerId = player.containerMenu.containerId;
            Integer previousContainer = lastContainerId.get(id);
            // Comparing with an int unboxes previousContainer, so values rather than references
            // are compared. Opening a menu with id 3 from one with id 0 syncs its slots once, and
            // later ticks at 3 do nothing. A player's first poll also syncs here, overlapping the
            // join sync.
            if (previousContainer == null || previousContainer != containerId) {
                lastContainerId.put(id, containerId);
                // A newly opened menu syncs all of its slots at once.
                ProfileService.get().syncAll(player, player.containerMenu.slots.stream()
                        .map(Slot::getItem)
                        .toList());
            }
        }
    }
}
