package net.lorviro.truesworddamage.cache;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.lorviro.truesworddamage.profile.DamageProfile;
import net.lorviro.truesworddamage.profile.ProfileKey;

/**
 * Thread-safe, size-bounded store of {@link DamageProfile}s.
 *
 * <h2>Size bound</h2>
 * Keys fold in item components, so the number of distinct keys is open-ended. The cache is
 * therefore size-bounded, using LRU eviction.
 *
 * <h2>All access is synchronized</h2>
 * A coarse lock on every public method keeps the cache consistent, and only atomic operations
 * are exposed so no caller iterates the live map mid-mutation.
 */
public final class ProfileCache {
	public static final int DEFAULT_MAX_ENTRIES = 512;

	private final int maxEntries;
	private final Map<ProfileKey, DamageProfile> entries;

	private long hits;
	private long misses;
	private long evictions;

	public ProfileCache() {
		this(DEFAULT_MAX_ENTRIES);
	}

	public ProfileCache(int maxEntries) {
		// With zero slots every put would be evicted at once.
		if (maxEntries < 1) {
			throw new IllegalArgumentException("Cache must hold at least one entry, got " + maxEntries);
		}
		this.maxEntries = maxEntries;
		// accessOrder = true is what turns LinkedHashMap into an LRU: get() and put() move the entry to
		// the tail, so the head is always the least recently used. removeEldestEntry is consulted after
		// every put and may veto growth past maxEntries.
		this.entries = new LinkedHashMap<ProfileKey, DamageProfile>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<ProfileKey, DamageProfile> eldest) {
				// Called after each insertion. One put adds at most one entry, so dropping the
				// single eldest restores the bound: with 512 slots, the 513th distinct key evicts
				// the least recently used one.
				if (size() > maxEntries) {
					evictions++;
					return true;
				}
				return false;
			}
		};
	}

	/**
	 * Looks up a cached profile, promoting it to most-recently-used on a hit.
	 */
	public synchronized Optional<DamageProfile> get(ProfileKey key) {
		// With access ordering even a lookup reorders the map, so reads need the lock as much as
		// writes do.
		DamageProfile profile = entries.get(key);
		if (profile == null) {
			misses++;
			return Optional.empty();
		}
		hits++;
		return Optional.of(profile);
	}

	/**
	 * Returns whether the key is cached, without promoting it or touching the hit/miss counters.
	 */
	public synchronized boolean contains(ProfileKey key) {
		return entries.containsKey(key);
	}

	/**
	 * Looks up a profile without touching the hit/miss counters.
	 */
	public synchronized Optional<DamageProfile> peek(ProfileKey key) {
		// The get still moves the entry to the tail, so a peek counts as a use for eviction; only
		// the counters stay untouched.
		return Optional.ofNullable(entries.get(key));
	}

	public synchronized void put(ProfileKey key, DamageProfile profile) {
		// Replacing an existing key does not grow the map, so no eviction follows; it does move
		// the key to most recently used.
		entries.put(key, profile);
	}

	public synchronized void invalidate(ProfileKey key) {
		entries.remove(key);
	}

	public synchronized void clear() {
		entries.clear();
	}

	/**
	 * Copies the cache, least-recently-used first.
	 *
	 * <p>Put-ing the snapshot back in iteration order recreates each entry's LRU position.
	 * Iteration reads without promoting, so saving does not reorder the cache.
	 */
	public synchronized Map<ProfileKey, DamageProfile> snapshot() {
		return new LinkedHashMap<>(entries);
	}

	/**
	 * Replaces the cache contents in iteration order, oldest first.
	 */
	public synchronized void restore(Map<ProfileKey, DamageProfile> profiles) {
		// If the map holds more than maxEntries, the earliest entries are evicted as the later
		// ones go in. Restoring 600 into 512 slots keeps the last 512 and adds 88 to evictions.
		entries.clear();
		profiles.forEach(entries::put);
	}

	public synchronized int size() {
		return entries.size();
	}

	public int maxEntries() {
		return maxEntries;
	}

	/**
	 * The counters survive clear and restore; they only ever grow.
	 */
	public synchronized Stats stats() {
		return new Stats(hits, misses, evictions, entries.size(), maxEntries);
	}

	/**
	 * Point-in-time counters for the cache. None of these tell you whether the cache is "correct" —
	 * only that it is being exercised.
	 */
	public record Stats(long hits, long misses, long evictions, int size, int maxEntries) {
	}
}
