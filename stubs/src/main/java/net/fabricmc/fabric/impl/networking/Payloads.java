// Stand-in for Fabric API's networking internals: server-to-client play payloads of the stand-in game,
// encoded with the registered codec into bytes and decoded for the one local client's receiver.
package net.fabricmc.fabric.impl.networking;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.PlayPayloadHandler;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class Payloads implements PayloadTypeRegistry<RegistryFriendlyByteBuf> {
    public static final Payloads CLIENTBOUND_PLAY = new Payloads();

    private final Map<CustomPacketPayload.Type<?>, StreamCodec<?, ?>> codecs = new ConcurrentHashMap<>();
    private final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> receivers = new ConcurrentHashMap<>();

    private Payloads() {
    }

    @Override
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        if (codecs.putIfAbsent(type, codec) != null) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is already registered");
        }
    }

    /** Returns false when the type already has a receiver (the new one is then ignored). */
    public <T extends CustomPacketPayload> boolean registerReceiver(CustomPacketPayload.Type<T> type,
            PlayPayloadHandler<T> handler) {
        return receivers.putIfAbsent(type, handler) == null;
    }

    public boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return codecs.containsKey(type) && receivers.containsKey(type) && player.connection != null;
    }

    @SuppressWarnings("unchecked")
    public void send(ServerPlayer player, CustomPacketPayload payload) {
        var codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) codecs.get(payload.type());
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered");
        }
        var receiver = (PlayPayloadHandler<CustomPacketPayload>) receivers.get(payload.type());
        if (receiver == null || player.connection == null) {
            return;
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.level().registryAccess());
        codec.encode(buf, payload);
        // The receiver runs at once on the calling thread, inside send, with the bytes just
        // encoded; in Fabric API the payload crosses the connection, and the handler runs later on
        // the client thread.
        receiver.receive(codec.decode(buf), Minecraft::getInstance);
    }
}
