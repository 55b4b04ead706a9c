package net.lorviro.truesworddamage.profile;

/**
 * One row of the tooltip, with its labels structured rather than baked into a string.
 */
public sealed interface ProfileRow permits ProfileRow.Baseline, ProfileRow.Category,
        ProfileRow.InstantKill, ProfileRow.BypassesArmor, ProfileRow.Observed {

    /** The damage against the baseline category. */
    record Baseline(float damage) implements ProfileRow {
    }

    /** The damage for one category, when it deviates far enough from the baseline. */
    record Category(TargetCategory category, float damage) implements ProfileRow {
    }

    /** The weapon's damage reaches the saturation health; no figure is shown. */
    record InstantKill() implements ProfileRow {
    }

    /** The weapon deals damage that skips armor. */
    record BypassesArmor() implements ProfileRow {
    }

    /** A damage number observed in real combat. */
    record Observed(float damage) implements ProfileRow {
    }
}
