package net.lorviro.truesworddamage.fabric.simulation;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.lorviro.truesworddamage.TrueSwordDamage;
import net.lorviro.truesworddamage.simulation.SimulationAttacker;

import org.jetbrains.annotations.Nullable;

/** One fake attacker per level, created on first use. */
public final class FabricSimulationAttacker implements SimulationAttacker {

    /**
     * A name-based UUID from a fixed string, so the attacker has the same identity on every run.
     */
    private static final GameProfile PROFILE = new GameProfile(
            UUID.nameUUIDFromBytes("truesworddamage:simulation".getBytes()),
            "[truesworddamage]");

    // Weak keys let unloaded levels drop their attacker.
    private final Map<ServerLevel, FabricFakePlayer> attackers = new WeakHashMap<>();

    @Override
    @Nullable
    public synchronized Player attackerFor(ServerLevel level) {
        try {
            // If construction throws, no entry is stored, so the next call tries again.
            return attackers.computeIfAbsent(level, l -> new FabricFakePlayer(l, PROFILE));
        } catch (RuntimeException | LinkageError e) {
            TrueSwordDamage.logger().warn("Could not create a simulation attacker; skipping tier 2", e);
            // A null result tells the caller to skip tier 2 for this level.
            return null;
        }
    }
}
