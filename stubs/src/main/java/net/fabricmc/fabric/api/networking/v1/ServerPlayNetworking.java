// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking (plain, written from its callers).
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.Payloads;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    /** True when the type is registered, the client has a receiver for it and the player is connected. */
    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return Payloads.CLIENTBOUND_PLAY.canSend(player, type);
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        Payloads.CLIENTBOUND_PLAY.send(player, payload);
    }
}
