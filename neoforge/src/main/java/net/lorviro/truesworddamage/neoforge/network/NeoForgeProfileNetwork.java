/*
 * Hands profile sync payloads to NeoForge's PacketDistributor for a single player, so common code
 * can send through ProfileNetwork without touching NeoForge.
 */
package net.lorviro.truesworddamage.neoforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.lorviro.truesworddamage.network.ProfileNetwork;
import net.lorviro.truesworddamage.network.ProfileSyncPayload;

/** NeoForge adapter for {@link ProfileNetwork}. */
public final class NeoForgeProfileNetwork implements ProfileNetwork {

    @Override
    public void sendToPlayer(ServerPlayer player, ProfileSyncPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }
}
