// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor (plain, written from its callers).
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** The client side's context: work runs on the client's main thread. */
    private static final IPayloadContext CLIENT = work -> {
        Minecraft.getInstance().execute(work);
        return CompletableFuture.completedFuture(null);
    };

    private PacketDistributor() {
    }

    /**
     * Sends the payloads to the player's client: each is written with its registered codec into a
     * byte buffer, read back from the bytes and handed to the registered handler. A player without
     * a connection (a fake player) gets nothing.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (player.connection == null) {
            return;
        }
        send(player, payload);
        for (CustomPacketPayload more : payloads) {
            send(player, more);
        }
    }

    private static void send(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.toClient(payload.type());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " was not registered to be sent to clients");
        }
        deliver(registration, payload, new RegistryFriendlyByteBuf(Unpooled.buffer(), player.level().registryAccess()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(PayloadRegistrar.Registration<T> registration,
            CustomPacketPayload payload, RegistryFriendlyByteBuf buf) {
        registration.codec().encode(buf, (T) payload);
        T received = registration.codec().decode(buf);
        registration.handler().handle(received, CLIENT);
    }
}
