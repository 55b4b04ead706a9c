/*
 * Client side of the mod. Sync payloads from the server are handed to ClientProfileStore, tooltips
 * are passed to TooltipDecorator with the current level's registries, and the store is cleared on
 * disconnect.
 */
package net.lorviro.truesworddamage.fabric.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.lorviro.truesworddamage.client.ClientProfileStore;
import net.lorviro.truesworddamage.client.TooltipDecorator;
import net.lorviro.truesworddamage.network.ProfileSyncPayload;

/** Fabric client bootstrap. */
public final class TrueSwordDamageFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // The payload is applied on the client thread.
        ClientPlayNetworking.registerGlobalReceiver(ProfileSyncPayload.TYPE,
                (payload, context) -> context.client().execute(() -> ClientProfileStore.accept(payload)));

        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
            ClientLevel level = Minecraft.getInstance().level;
            // There is no level outside a world, for example on the title screen, so tooltips
            // there are left undecorated.
            if (level == null) {
                return;
            }
            TooltipDecorator.decorate(stack, level.registryAccess(), lines);
        });

        // Clearing on disconnect keeps profiles from one server from decorating tooltips on the
        // next.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientProfileStore.clear());
    }
}
