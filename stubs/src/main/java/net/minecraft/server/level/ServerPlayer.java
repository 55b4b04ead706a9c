// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.LoaderHooks;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    /** The player's connection while joined; null otherwise (and for fake players). */
    @Nullable
    public ServerGamePacketListenerImpl connection;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation clientInformation) {
        // The server and client settings are ignored.
        super(level, profile);
    }

    /** Opens a chest-like menu: a slot per given stack, then the player's inventory; ids run 1 to 100. */
    public AbstractContainerMenu openMenu(List<ItemStack> contents) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = new AbstractContainerMenu(containerCounter);
        for (int i = 0; i < contents.size(); i++) {
            menu.addSlot(new Slot(contents, i));
        }
        for (int i = 0; i < getInventory().getContainerSize(); i++) {
            menu.addSlot(new Slot(getInventory().getNonEquipmentItems(), i));
        }
        containerMenu = menu;
        LoaderHooks.get().containerOpened(this, menu);
        return menu;
    }

    public void closeContainer() {
        // Only switches back to the inventory menu; Minecraft also tells the client and calls the
        // menu's removed hook.
        containerMenu = inventoryMenu;
    }

    /**
     * Drops the message, where Minecraft sends it to the player's client.
     */
    public void sendSystemMessage(Component message, boolean overlay) {
    }
}
