// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener.
package net.minecraft.client.multiplayer;

/** The client's end of its connection. */
public class ClientPacketListener {
}
