// Stand-in for Minecraft's net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.LoaderHooks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** A server with one level; it runs only when ticked, and the one local client joins through it. */
public class MinecraftServer {
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final PlayerList playerList = new PlayerList();
    @Nullable
    private ServerLevel overworld;

    public void start() {
        overworld = new ServerLevel(this);
        LoaderHooks.get().serverStarted(this);
    }

    public void tick() {
        // Only the one level ticks; Minecraft's server tick also handles connections, the player
        // list and autosaves.
        overworld.tick();
        LoaderHooks.get().endServerTick(this);
    }

    public void stop() {
        LoaderHooks.get().serverStopping(this);
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            leavePlayer(player);
        }
    }

    @Nullable
    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerPlayer joinPlayer(GameProfile profile) {
        return joinPlayer(profile, List.of());
    }

    /** A player joins with these stacks already in the inventory (as if loaded from the save). */
    public ServerPlayer joinPlayer(GameProfile profile, List<ItemStack> carried) {
        ServerPlayer player = new ServerPlayer(this, overworld, profile, ClientInformation.createDefault());
        carried.forEach(player.getInventory()::add);
        player.connection = new ServerGamePacketListenerImpl(player);
        playerList.getPlayers().add(player);
        overworld.addFreshEntity(player);
        // Each join replaces the single local client's level and each leave clears it, so with two
        // players the first to leave disconnects the client.
        Minecraft.getInstance().level = new ClientLevel(registryAccess);
        LoaderHooks.get().playerJoined(player);
        return player;
    }

    public void leavePlayer(ServerPlayer player) {
        LoaderHooks.get().playerLeft(player);
        playerList.getPlayers().remove(player);
        player.discard();
        player.connection = null;
        Minecraft.getInstance().level = null;
        LoaderHooks.get().clientDisconnected(Minecraft.getInstance());
    }
}
