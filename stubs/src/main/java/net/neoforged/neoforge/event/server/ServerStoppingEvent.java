// Stand-in for NeoForge's net.neoforged.neoforge.event.server.ServerStoppingEvent (plain, written from its callers).
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/** The server is about to stop; its players are still online. */
public class ServerStoppingEvent extends Event {
}
