// Stand-in for Minecraft's net.minecraft.server.level.ClientInformation.
package net.minecraft.server.level;

/** The settings a client reports when it joins (none matter here). */
public record ClientInformation() {
    public static ClientInformation createDefault() {
        return new ClientInformation();
    }
}
