// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry (plain, written from its callers).
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.Payloads;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public interface PayloadTypeRegistry<B> {
    /** Payloads the server sends to the client during play. */
    static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() {
        return Payloads.CLIENTBOUND_PLAY;
    }

    <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec);
}
