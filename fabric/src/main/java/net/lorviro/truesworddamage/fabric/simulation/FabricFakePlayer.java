package net.lorviro.truesworddamage.fabric.simulation;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stat;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

/**
 * A {@link ServerPlayer} subclass that awards no stats, sends no messages,
 * cannot be hurt, die, tick or harm other players, and is neither a
 * spectator nor in creative mode.
 */
public final class FabricFakePlayer extends ServerPlayer {

    public FabricFakePlayer(ServerLevel level, GameProfile profile) {
        // No real client exists, so default client information stands in for it.
        super(level.getServer(), level, profile, ClientInformation.createDefault());
    }

    @Override
    public void awardStat(Stat<?> stat, int amount) {
    }

    @Override
    public void sendSystemMessage(Component message, boolean overlay) {
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Always invulnerable, so nothing that happens during a simulation can damage the
        // attacker.
        return true;
    }

    @Override
    public void die(DamageSource source) {
    }

    @Override
    public boolean canHarmPlayer(Player other) {
        return false;
    }

    @Override
    public void tick() {
    }

    @Override
    public boolean isSpectator() {
        // Pinned to false regardless of the player's game mode state.
        return false;
    }

    @Override
    public boolean isCreative() {
        return false;
    }
}
