package net.lorviro.truesworddamage.network;

import net.minecraft.server.level.ServerPlayer;

/** Sends profile sync payloads to a player's client. */
public interface ProfileNetwork {

    /**
     * Implemented per loader; NeoForge's adapter sends through PacketDistributor.
     */
    void sendToPlayer(ServerPlayer player, ProfileSyncPayload payload);
}
