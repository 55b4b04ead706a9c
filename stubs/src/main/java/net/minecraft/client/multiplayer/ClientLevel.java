// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /**
     * Takes only registries; the game's constructor takes many more arguments.
     */
    public ClientLevel(RegistryAccess registryAccess) {
        super(registryAccess);
    }
}
