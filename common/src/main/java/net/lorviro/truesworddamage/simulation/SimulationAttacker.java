package net.lorviro.truesworddamage.simulation;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Supplies the player that strikes the reference targets in the sandbox. Each loader registers its
 * own implementation under {@code META-INF/services}.
 */
public interface SimulationAttacker {

    /** The attacker for {@code level}, or {@code null} when none can be had, which skips tier 2. */
    @Nullable
    Player attackerFor(ServerLevel level);
}
