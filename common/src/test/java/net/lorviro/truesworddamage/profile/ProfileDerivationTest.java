/*
 * Checks how a damage profile becomes tooltip rows and when two values count as deviating.
 */
package net.lorviro.truesworddamage.profile;

import static net.lorviro.truesworddamage.profile.ProfileDerivation.*;
import static net.lorviro.truesworddamage.profile.TargetCategory.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import net.lorviro.truesworddamage.profile.ProfileRow.*;
import org.junit.jupiter.api.Test;

class ProfileDerivationTest {
    static List<ProfileRow> rows(Map<TargetCategory, Float> m, boolean bypass, boolean sat, boolean failed, Float obs) {
        // Every profile here is analytic and is derived with a deviation threshold of 0.1.
        return derive(new DamageProfile(m, bypass, sat, failed, ProfileSource.ANALYTIC, obs), 0.1);
    }

    @Test
    void deriveRows() {
        var m = Map.of(HOSTILE, 6f, UNDEAD, 8.5f, ARTHROPOD, 6.03f, PASSIVE, 7f, ARMORED, 2f);
        // A failed profile yields no rows at all; a saturated one shows instant kill in place of
        // any damage rows, then the observed and bypass rows.
        assertEquals(List.of(), rows(m, true, false, true, 3f));
        assertEquals(List.of(new InstantKill(), new Observed(3f), new BypassesArmor()), rows(m, true, true, false, 3f));
        // HOSTILE 6 is the baseline; UNDEAD 8.5 and PASSIVE 7 differ from it by more than 10
        // percent and get rows, ARTHROPOD 6.03 does not, and ARMORED gets none.
        assertEquals(List.of(new Baseline(6f), new Category(UNDEAD, 8.5f), new Category(PASSIVE, 7f),
                new Observed(3f), new BypassesArmor()), rows(m, true, false, false, 3f));
        // Without a HOSTILE value the baseline is UNDEAD's 8 and PASSIVE 4 gets a row, while
        // ARMORED again gets none.
        assertEquals(List.of(new Baseline(8f), new Category(PASSIVE, 4f)),
                rows(Map.of(UNDEAD, 8f, PASSIVE, 4f, ARMORED, 1f), false, false, false, null));
        assertEquals(List.of(new BypassesArmor()), rows(Map.of(ARMORED, 1f), true, false, false, null));
    }

    @Test
    void deviatesThresholds() {
        // At threshold 0 a gap of 0.04 still does not count, while 0.01 against 0.2 counts even at
        // 50; 4 against 5 is a 25 percent change, not past 0.25 but past 0.24.
        assertFalse(deviates(6f, 6.04f, 0.0));
        assertTrue(deviates(0.01f, 0.2f, 50.0));
        assertFalse(deviates(4f, 5f, 0.25));
        assertTrue(deviates(4f, 5f, 0.24));
        assertTrue(deviates(4f, 3f, 0.24));
    }
}
