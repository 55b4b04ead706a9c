/*
 * Holds profiles synced to the client in one shared LRU cache: accept fills it from payload
 * entries, get reads it and counts hits and misses, and clear empties it.
 */
package net.lorviro.truesworddamage.client;

import java.util.Optional;

import net.lorviro.truesworddamage.cache.ProfileCache;
import net.lorviro.truesworddamage.network.ProfileSyncPayload;
import net.lorviro.truesworddamage.profile.DamageProfile;
import net.lorviro.truesworddamage.profile.ProfileKey;

/**
 * The client's view of profiles received through {@link ProfileSyncPayload}.
 */
public final class ClientProfileStore {
	private static final ProfileCache PROFILES = new ProfileCache();

	private ClientProfileStore() {}

	public static void accept(ProfileSyncPayload payload) {
		for (ProfileSyncPayload.Entry entry : payload.entries()) {
			// A repeated key overwrites the earlier profile, and past the default 512 entries the
			// least recently used one is evicted, so a large payload can push out older profiles.
			PROFILES.put(entry.key(), entry.profile());
		}
	}

	public static Optional<DamageProfile> get(ProfileKey key) {
		return PROFILES.get(key);
	}

	public static void clear() {
		PROFILES.clear();
	}
}
