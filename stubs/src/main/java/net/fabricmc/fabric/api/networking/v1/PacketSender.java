// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.PacketSender (plain; the mod never calls it).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
