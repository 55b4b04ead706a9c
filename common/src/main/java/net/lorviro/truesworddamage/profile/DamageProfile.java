package net.lorviro.truesworddamage.profile;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

/**
 * A computed damage profile for one weapon: the final damage against each target category.
 *
 * @param damageByCategory damage dealt against each target category
 * @param bypassesArmor    whether the weapon deals damage that skips armor
 * @param saturated        whether the damage reaches the saturation health
 * @param simulationFailed whether no damage figures could be produced
 * @param source           the tier that produced this profile
 * @param observedDamage   a damage number seen in real combat that contradicts the profile, or null
 */
public record DamageProfile(
        Map<TargetCategory, Float> damageByCategory,
        boolean bypassesArmor,
        boolean saturated,
        boolean simulationFailed,
        ProfileSource source,
        Float observedDamage) {

    public DamageProfile {
        // The compact constructor swaps the caller's map for a copy, so later changes to that map
        // never reach the profile. A null map throws here.
        damageByCategory = copyOf(damageByCategory);
    }

    public DamageProfile(Map<TargetCategory, Float> damageByCategory, boolean bypassesArmor,
                         boolean saturated, boolean simulationFailed, ProfileSource source) {
        this(damageByCategory, bypassesArmor, saturated, simulationFailed, source, null);
    }

    private static Map<TargetCategory, Float> copyOf(Map<TargetCategory, Float> source) {
        // EnumMap's copy constructor rejects an empty map that is not itself an EnumMap, so the
        // empty case must return before it.
        if (source.isEmpty()) {
            return Map.of();
        }
        // An EnumMap iterates in constant declaration order, so the categories always list in
        // the same order.
        return Collections.unmodifiableMap(new EnumMap<>(source));
    }

    /** Builds a profile from the analytic tier. */
    public static DamageProfile analytic(Map<TargetCategory, Float> damage, boolean bypassesArmor, boolean saturated) {
        return new DamageProfile(damage, bypassesArmor, saturated, false, ProfileSource.ANALYTIC);
    }

    /** A profile with no damage figures, marked as failed. */
    public static DamageProfile failed(ProfileSource source) {
        return new DamageProfile(Map.of(), false, false, true, source);
    }

    /** The damage dealt to a category, or empty when no figure is available. */
    public Optional<Float> damageAgainst(TargetCategory category) {
        // A category absent from the map reads as empty rather than throwing.
        return Optional.ofNullable(damageByCategory.get(category));
    }

    /**
     * This profile with a damage number observed in real combat attached, marked as empirical.
     */
    public DamageProfile withObservedDamage(float observed) {
        // Keeps the computed figures and flags. Only the source becomes EMPIRICAL, and any earlier
        // observed number is replaced.
        return new DamageProfile(damageByCategory, bypassesArmor, saturated, simulationFailed,
                ProfileSource.EMPIRICAL, observed);
    }

    /** Whether this profile contributed no finite damage figure. */
    public boolean hasNoFiniteDamage() {
        // A saturated profile counts as having no finite figure even when its map holds values.
        return simulationFailed || saturated || damageByCategory.isEmpty();
    }
}
