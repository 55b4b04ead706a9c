package net.lorviro.truesworddamage.profile;

import java.util.ArrayList;
import java.util.List;

/**
 * Derives the displayable rows of a profile from its stored per-category damage.
 */
public final class ProfileDerivation {

    /** The categories that can get a damage row, in the order they print. */
    private static final List<TargetCategory> ROW_ELIGIBLE = List.of(
            TargetCategory.UNDEAD,
            TargetCategory.ARTHROPOD,
            TargetCategory.HOSTILE,
            TargetCategory.PASSIVE);

    /** Differences smaller than this are not shown. */
    private static final float MIN_DISPLAYABLE_DIFFERENCE = 0.05f;

    private ProfileDerivation() {
    }

    /**
     * The rows to render for a profile; empty when the simulation failed.
     *
     * @param deviationThreshold relative difference from the baseline a category must exceed to
     *                           get a row of its own
     */
    public static List<ProfileRow> derive(DamageProfile profile, double deviationThreshold) {
        // A failed profile gets no rows at all, not even the observed or bypasses-armor labels.
        if (profile.simulationFailed()) {
            return List.of();
        }

        List<ProfileRow> rows = new ArrayList<>();
        if (profile.saturated()) {
            // A saturated profile shows no figures, only the instant-kill row.
            rows.add(new ProfileRow.InstantKill());
            appendLabels(profile, rows);
            return List.copyOf(rows);
        }

        // Null only when none of the eligible categories has a figure; such a profile shows just
        // its labels.
        Float baseline = baselineOf(profile);
        if (baseline == null) {
            appendLabels(profile, rows);
            return List.copyOf(rows);
        }

        List<ProfileRow.Category> deviating = new ArrayList<>();
        for (TargetCategory category : ROW_ELIGIBLE) {
            // The baseline's own figure already heads the list. When another category stands in as
            // baseline, it is compared with itself, differs by 0 and gets no row.
            if (category == TargetCategory.baseline()) {
                continue;
            }
            Float value = profile.damageByCategory().get(category);
            if (value != null && deviates(baseline, value, deviationThreshold)) {
                deviating.add(new ProfileRow.Category(category, value));
            }
        }

        // Armored never gets a row of its own.
        rows.add(new ProfileRow.Baseline(baseline));
        // Row order is fixed: the baseline, then deviating categories in ROW_ELIGIBLE order, then
        // the labels.
        rows.addAll(deviating);
        appendLabels(profile, rows);
        return List.copyOf(rows);
    }

    private static Float baselineOf(DamageProfile profile) {
        Float baseline = profile.damageByCategory().get(TargetCategory.baseline());
        if (baseline != null) {
            return baseline;
        }
        // Without a baseline figure, the first eligible category stands in.
        for (TargetCategory category : ROW_ELIGIBLE) {
            Float value = profile.damageByCategory().get(category);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /** Whether a figure sits far enough from the baseline to deserve its own row: the absolute
     *  difference must be visible, and, unless the baseline is about zero, the relative
     *  difference must exceed the threshold. */
    static boolean deviates(float baseline, float value, double threshold) {
        // Example with threshold 0.1: baseline 6, value 7 gives a difference of 1 and 1/6 ≈ 0.17,
        // so it gets a row. Baseline 6, value 6.03 fails the absolute check first.
        float difference = Math.abs(value - baseline);
        if (difference < MIN_DISPLAYABLE_DIFFERENCE) {
            return false;
        }
        float magnitude = Math.abs(baseline);
        // A baseline this close to zero would inflate the ratio, so any visible difference counts.
        if (magnitude < MIN_DISPLAYABLE_DIFFERENCE) {
            return true;
        }
        return difference / magnitude > threshold;
    }

    private static void appendLabels(DamageProfile profile, List<ProfileRow> rows) {
        // Observed always comes before BypassesArmor, and both always come last.
        if (profile.observedDamage() != null) {
            rows.add(new ProfileRow.Observed(profile.observedDamage()));
        }
        if (profile.bypassesArmor()) {
            rows.add(new ProfileRow.BypassesArmor());
        }
    }
}
