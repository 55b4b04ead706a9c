/*
 * Delivers a profile sync payload to one player through Fabric networking, sending only when that
 * player's client can receive the payload type.
 */
package net.lorviro.truesworddamage.fabric.network;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.lorviro.truesworddamage.network.ProfileNetwork;
import net.lorviro.truesworddamage.network.ProfileSyncPayload;

/** Fabric's profile-delivery adapter over the common payload registration. */
public final class FabricProfileNetwork implements ProfileNetwork {

    @Override
    public void sendToPlayer(ServerPlayer player, ProfileSyncPayload payload) {
        // A player whose client registered no receiver for this type, such as one without the mod,
        // is skipped without an error.
        if (ServerPlayNetworking.canSend(player, ProfileSyncPayload.TYPE)) {
            ServerPlayNetworking.send(player, payload);
        }
    }
}
