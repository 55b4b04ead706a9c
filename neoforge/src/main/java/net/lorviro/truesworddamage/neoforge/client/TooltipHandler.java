/*
 * Adds damage-profile lines to client item tooltips and empties the client profile store on
 * logout. Tooltips are decorated only when the event has a player and a client level is loaded,
 * because the decorator is given that level's registry access.
 */
package net.lorviro.truesworddamage.neoforge.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.lorviro.truesworddamage.TrueSwordDamage;
import net.lorviro.truesworddamage.client.ClientProfileStore;
import net.lorviro.truesworddamage.client.TooltipDecorator;

/** Wires {@link TooltipDecorator} to the NeoForge client tooltip event. */
@EventBusSubscriber(modid = TrueSwordDamage.MOD_ID, value = Dist.CLIENT)
public final class TooltipHandler {

    private TooltipHandler() {}

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        if (event.getEntity() == null) {
            return; // no player context
        }
        ClientLevel level = Minecraft.getInstance().level;
        // With no client level there is no registry access to pass, so decoration is skipped.
        if (level == null) {
            return;
        }
        TooltipDecorator.decorate(event.getItemStack(), level.registryAccess(), event.getToolTip());
    }

    @SubscribeEvent
    public static void onLoggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Drops the profiles received during this connection so the next session starts with an
        // empty store.
        ClientProfileStore.clear();
    }
}
