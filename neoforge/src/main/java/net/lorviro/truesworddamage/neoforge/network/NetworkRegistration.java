/*
 * When the framework fires its payload-registration event, this registers the server-to-client
 * profile sync packet under protocol version "1" with its stream codec, and each received payload
 * is applied to the client store.
 */
package net.lorviro.truesworddamage.neoforge.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.lorviro.truesworddamage.TrueSwordDamage;
import net.lorviro.truesworddamage.client.ClientProfileStore;
import net.lorviro.truesworddamage.network.ProfileSyncPayload;

/** Registers the profile sync payload and routes it into {@link ClientProfileStore}. */
@EventBusSubscriber(modid = TrueSwordDamage.MOD_ID)
public final class NetworkRegistration {

    private NetworkRegistration() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Optional: clients without the mod can still connect.
        PayloadRegistrar registrar = event.registrar("1").optional();

        // enqueueWork moves the store update off the network thread onto the main game thread
        // before ClientProfileStore sees the payload.
        registrar.playToClient(ProfileSyncPayload.TYPE, ProfileSyncPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientProfileStore.accept(payload)));

        // Logs the registered identifier once, when the registration event fires.
        TrueSwordDamage.logger().info("Registered payload {}", ProfileSyncPayload.TYPE.id());
    }
}
