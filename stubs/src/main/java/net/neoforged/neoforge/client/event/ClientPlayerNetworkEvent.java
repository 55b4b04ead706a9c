// Stand-in for NeoForge's net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent (plain, written from its callers).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /** The local client leaves the server it was connected to. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
