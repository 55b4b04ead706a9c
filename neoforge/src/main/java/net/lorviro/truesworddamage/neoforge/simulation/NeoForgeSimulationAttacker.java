package net.lorviro.truesworddamage.neoforge.simulation;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.lorviro.truesworddamage.TrueSwordDamage;
import net.lorviro.truesworddamage.simulation.SimulationAttacker;

import org.jetbrains.annotations.Nullable;

/**
 * Provides a {@link FakePlayerFactory fake player} as the simulation's attacker, or {@code null}
 * when none can be obtained.
 */
public final class NeoForgeSimulationAttacker implements SimulationAttacker {

    /** Constant identity so the factory hands back the same fake player across every simulation. */
    private static final GameProfile PROFILE =
            new GameProfile(UUID.nameUUIDFromBytes("truesworddamage:simulation".getBytes()), "[truesworddamage]");

    @Override
    @Nullable
    public Player attackerFor(ServerLevel level) {
        try {
            return FakePlayerFactory.get(level, PROFILE);
        } catch (RuntimeException e) {
            TrueSwordDamage.logger().warn("Could not obtain a simulation attacker; skipping tier 2", e);
            return null;
        }
    }
}
