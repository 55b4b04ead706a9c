/*
 * Tests the bounded window of observed hits, the per-key store that groups hits by category, and
 * detection of observed medians that contradict a profile.
 */
package net.lorviro.truesworddamage.tier3;

import static net.lorviro.truesworddamage.profile.TargetCategory.*;
import static net.lorviro.truesworddamage.tier3.EmpiricalCorrection.detect;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import net.lorviro.truesworddamage.profile.*;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class EmpiricalTest {
    static ProfileKey k(int i) {
        return new ProfileKey(Identifier.withDefaultNamespace("s" + i), i);
    }

    @Test
    void window() {
        EmpiricalWindow w = new EmpiricalWindow();
        // Zero, negative, NaN and infinite hits are all dropped.
        for (float f : new float[] {0, -1, Float.NaN, Float.POSITIVE_INFINITY}) w.add(f);
        assertEquals(0, w.size());
        w.add(5);
        w.add(1);
        w.add(3);
        // An odd count takes the middle value (1, 3, 5 gives 3); an even count averages the two
        // middle ones (3 and 5 give 4).
        assertEquals(3f, w.median());
        w.add(9);
        assertEquals(4f, w.median());
        // After 49 adds the window keeps the latest 32: fifteen 1s and seventeen 100s, so both
        // middle values are 100.
        for (int i = 0; i < 28 + 17; i++) w.add(i < 28 ? 1 : 100);
        assertEquals(32, w.size());
        assertEquals(100f, w.median());
    }

    @Test
    void store() {
        EmpiricalStore s = new EmpiricalStore(2);
        for (int i = 0; i < 7; i++) s.record(k(1), UNDEAD, 4);
        s.record(k(1), HOSTILE, 4);
        // Seven UNDEAD samples fall short of the eight asked for and HOSTILE has one; the eighth
        // UNDEAD sample then gives median 4 from seven 4s and one 6.
        assertEquals(Map.of(), s.medians(k(1), 8));
        s.record(k(1), UNDEAD, 6);
        assertEquals(Map.of(UNDEAD, 4f), s.medians(k(1), 8));
        s.record(k(2), UNDEAD, 1);
        // Reading k1's medians makes it recent in the two-key store, so recording k3 evicts k2,
        // and k1 keeps all nine samples.
        s.medians(k(1), 8);
        s.record(k(3), UNDEAD, 1);
        assertEquals(0, s.samplesFor(k(2)));
        assertEquals(9, s.samplesFor(k(1)));
    }

    @Test
    void detectMismatch() {
        var m = Map.of(UNDEAD, 4f, HOSTILE, 2f, PASSIVE, 1f);
        var a = DamageProfile.analytic(m, false, false);
        // Against UNDEAD 4 and PASSIVE 1, observed 5 and 1.4 are not a mismatch, while 5.1 is.
        assertEquals(Optional.empty(), detect(a, Map.of(UNDEAD, 5f, PASSIVE, 1.4f)));
        assertEquals(UNDEAD, detect(a, Map.of(UNDEAD, 5.1f)).orElseThrow().category());
        // The mismatch names UNDEAD with expected 4 and observed 9; ARMORED has no expected value
        // in this profile.
        assertEquals(new EmpiricalCorrection.Mismatch(UNDEAD, 4f, 9f),
                detect(a, new EnumMap<>(Map.of(UNDEAD, 9f, HOSTILE, 3f, ARMORED, 9f))).orElseThrow());
        // Saturated or failed profiles report nothing, even for an observed 50.
        assertEquals(Optional.empty(), detect(DamageProfile.analytic(m, false, true), Map.of(UNDEAD, 50f)));
        assertEquals(Optional.empty(), detect(new DamageProfile(m, false, false, true, ProfileSource.SANDBOX), Map.of(UNDEAD, 50f)));
    }
}
