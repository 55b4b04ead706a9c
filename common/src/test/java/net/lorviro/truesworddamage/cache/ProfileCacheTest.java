/*
 * Exercises the profile cache's least-recently-used eviction and its counters, then the JSON
 * persistence that saves a cache under a fingerprint and loads it back only when the fingerprint,
 * the format and every entry check out.
 */
package net.lorviro.truesworddamage.cache;

import static net.lorviro.truesworddamage.profile.TargetCategory.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.*;
import net.lorviro.truesworddamage.profile.*;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileCacheTest {
    /**
     * One shared analytic profile is enough, since these tests look only at keys, order and
     * counts.
     */
    static final DamageProfile P = DamageProfile.analytic(Map.of(HOSTILE, 5f), false, false);
    @TempDir Path dir;

    static ProfileKey k(int i) {
        return new ProfileKey(Identifier.withDefaultNamespace("s" + i), i);
    }

    @Test
    void lruAndStats() {
        // Capacity 2: after put 1 and put 2, get(k1) is a hit that makes k1 the most recent, and
        // get(k9) is a miss, so put(k3) evicts k2.
        ProfileCache c = new ProfileCache(2);
        c.put(k(1), P);
        c.put(k(2), P);
        c.get(k(1));
        c.get(k(9));
        c.put(k(3), P);
        assertFalse(c.contains(k(2)));
        assertTrue(c.contains(k(1)));
        // contains() did not refresh recency, so k1 is now the oldest and put(k4) evicts it; this
        // peek of k9 adds no miss to the stats.
        c.peek(k(9));
        c.put(k(4), P);
        assertFalse(c.contains(k(1)));
        // peek(k3) does refresh recency, so put(k5) evicts k4 instead, making three evictions (k2,
        // k1, k4) beside the one hit and one miss.
        c.peek(k(3));
        c.put(k(5), P);
        assertTrue(c.contains(k(3)));
        assertFalse(c.contains(k(4)));
        assertEquals(new ProfileCache.Stats(1, 1, 3, 2, 2), c.stats());
        var m = new LinkedHashMap<ProfileKey, DamageProfile>();
        for (int i = 6; i <= 8; i++) m.put(k(i), P);
        // Restore replaces the contents without counting the dropped k3 and k5, then takes 6, 7
        // and 8 in order into capacity 2, so only k7 and k8 stay and the one eviction of k6 brings
        // the count to 4.
        c.restore(m);
        assertEquals(List.of(k(7), k(8)), List.copyOf(c.snapshot().keySet()));
        assertEquals(4, c.stats().evictions());
    }

    @Test
    void persistence() throws Exception {
        ProfileCache c = new ProfileCache();
        ProfileKey a = new ProfileKey(Identifier.withDefaultNamespace("iron_sword"), -1L);
        DamageProfile pa = new DamageProfile(Map.of(HOSTILE, 6f, UNDEAD, 8.5f), true, false, false, ProfileSource.SANDBOX, 7.5f);
        c.put(a, pa);
        c.put(k(1), DamageProfile.failed(ProfileSource.SANDBOX));
        c.put(k(2), DamageProfile.analytic(Map.of(), false, true));
        Path f = dir.resolve("c.json");
        ProfilePersistence.save(f, c, "fp");
        ProfileCache r = new ProfileCache();
        // The failed profile is not written, so two of the three entries load.
        assertEquals(2, ProfilePersistence.load(f, r, "fp"));
        assertEquals(Optional.of(pa), r.peek(a));
        assertEquals(c.peek(k(2)), r.peek(k(2)));
        assertFalse(r.contains(k(1)));
        ProfileCache o = new ProfileCache();
        o.put(k(9), P);
        // A different fingerprint loads nothing and leaves o's own entry in place.
        assertEquals(0, ProfilePersistence.load(f, o, "other"));
        // Unparseable JSON, a format version other than 1, and entries with missing or mistyped
        // damage each load zero, and none of them disturbs o.
        for (String bad : List.of("{", "{formatVersion:2,fingerprint:'fp',profiles:[]}",
                "{formatVersion:1,fingerprint:'fp',profiles:[{item:'a',hash:'1'},{item:'b',hash:'2',damage:{HOSTILE:'x'}}]}")) {
            Files.writeString(f, bad);
            assertEquals(0, ProfilePersistence.load(f, o, "fp"));
        }
        assertEquals(Set.of(k(9)), o.snapshot().keySet());
    }
}
