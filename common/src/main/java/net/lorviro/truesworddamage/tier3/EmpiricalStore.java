package net.lorviro.truesworddamage.tier3;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.lorviro.truesworddamage.profile.ProfileKey;
import net.lorviro.truesworddamage.profile.TargetCategory;

/**
 * Records observations per profile key and category, keeping the most recently used keys.
 *
 * An access-ordered map gives least-recently-used eviction with no bookkeeping of our own.
 */
public final class EmpiricalStore {
    public static final int DEFAULT_MAX_KEYS = 256;

    private final int maxKeys;
    private final Map<ProfileKey, EnumMap<TargetCategory, EmpiricalWindow>> observations;

    public EmpiricalStore() {
        this(DEFAULT_MAX_KEYS);
    }

    public EmpiricalStore(int maxKeys) {
        if (maxKeys < 1) {
            throw new IllegalArgumentException("Store must hold at least one key, got " + maxKeys);
        }
        this.maxKeys = maxKeys;
        // Access order means get and computeIfAbsent both move a key to the most-recent end. Reads
        // through medians and samplesFor therefore keep a key alive too.
        this.observations = new LinkedHashMap<>(16, 0.75F, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<ProfileKey, EnumMap<TargetCategory, EmpiricalWindow>> eldest) {
                // Checked after each insertion, so the map grows to at most maxKeys entries before
                // the least recently used key is evicted.
                return size() > EmpiricalStore.this.maxKeys;
            }
        };
    }

    /**
     * Creates the key's map and the category's window on first use. The window silently drops
     * non-finite or non-positive damage.
     */
    public synchronized void record(ProfileKey key, TargetCategory category, float damage) {
        observations
            .computeIfAbsent(key, ignored -> new EnumMap<>(TargetCategory.class))
            .computeIfAbsent(category, ignored -> new EmpiricalWindow())
            .add(damage);
    }

    /**
     * Medians for the categories with enough evidence, or an empty map when none qualify.
     * The result is a snapshot; later observations do not change a map already returned.
     */
    public synchronized Map<TargetCategory, Float> medians(ProfileKey key, int minSamples) {
        EnumMap<TargetCategory, EmpiricalWindow> windows = observations.get(key);
        if (windows == null) {
            return Map.of();
        }

        EnumMap<TargetCategory, Float> medians = new EnumMap<>(TargetCategory.class);
        for (Map.Entry<TargetCategory, EmpiricalWindow> entry : windows.entrySet()) {
            // Categories with fewer than minSamples observations are left out rather than reported
            // with a partial median.
            if (entry.getValue().size() >= minSamples) {
                medians.put(entry.getKey(), entry.getValue().median());
            }
        }
        // The medians live in a fresh map, so the wrapper is a true snapshot.
        return Collections.unmodifiableMap(medians);
    }

    public synchronized int samplesFor(ProfileKey key) {
        EnumMap<TargetCategory, EmpiricalWindow> windows = observations.get(key);
        // Sums across all categories, so the total can be high while every single category is
        // still below the minimum.
        return windows == null ? 0 : windows.values().stream().mapToInt(EmpiricalWindow::size).sum();
    }

    public synchronized void clear() {
        observations.clear();
    }

    public synchronized int size() {
        return observations.size();
    }

    public int maxKeys() {
        return maxKeys;
    }
}
