// Stand-in for Minecraft's net.minecraft.server.level.ClientInformation.
package net.minecraft.server.level;

/**
 * Carries no settings, unlike Minecraft's, which holds the client's language, view distance and
 * other options.
 */
public record ClientInformation() {
    public static ClientInformation createDefault() {
        return new ClientInformation();
    }
}
