// Stand-in for NeoForge's net.neoforged.neoforge.common.util.FakePlayerFactory (plain, written from its callers).
package net.neoforged.neoforge.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;

public final class FakePlayerFactory {
    private record Key(ServerLevel level, GameProfile profile) {
    }

    private static final Map<Key, FakePlayer> PLAYERS = new ConcurrentHashMap<>();

    private FakePlayerFactory() {
    }

    /** One fake player per level and profile, made on first use. */
    public static FakePlayer get(ServerLevel level, GameProfile profile) {
        return PLAYERS.computeIfAbsent(new Key(level, profile), key -> new FakePlayer(level, profile));
    }

    /** Forgets the level's fake players (the level is going away). */
    public static void unloadLevel(ServerLevel level) {
        PLAYERS.keySet().removeIf(key -> key.level() == level);
    }
}
