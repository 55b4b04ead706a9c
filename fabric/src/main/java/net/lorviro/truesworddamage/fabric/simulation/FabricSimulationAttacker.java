package net.lorviro.truesworddamage.fabric.simulation;

import com.mojang.authlib.GameProfile;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.lorviro.truesworddamage.TrueSwordDamage;
import net.lorviro.truesworddamage.simulation.SimulationAttacker;

import org.jetbrains.annotations.Nullable;

/** One fake attacker per level, created on first use and again once it has been collected. */
public final class FabricSimulationAttacker implements SimulationAttacker {

    /**
     * A name-based UUID from a fixed string, so the attacker has the same identity on every run.
     */
    private static final GameProfile PROFILE = new GameProfile(
            UUID.nameUUIDFromBytes("truesworddamage:simulation".getBytes()),
            "[truesworddamage]");

    // Weak keys let unloaded levels drop their attacker; the attacker refers to its level, so it is
    // held weakly too.
    private final Map<ServerLevel, WeakReference<FabricFakePlayer>> attackers = new WeakHashMap<>();

    @Override
    @Nullable
    public synchronized Player attackerFor(ServerLevel level) {
        try {
            // If construction throws, no entry is stored, so the next call tries again.
            WeakReference<FabricFakePlayer> held = attackers.get(level);
            FabricFakePlayer attacker = held != null ? held.get() : null;
            if (attacker == null) {
                attacker = new FabricFakePlayer(level, PROFILE);
                attackers.put(level, new WeakReference<>(attacker));
            }
            return attacker;
        } catch (RuntimeException | LinkageError e) {
            TrueSwordDamage.logger().warn("Could not create a simulation attacker; skipping tier 2", e);
            // A null result tells the caller to skip tier 2 for this level.
            return null;
        }
    }
}
