package net.lorviro.truesworddamage.profile;

/**
 * Which tier of the pipeline produced a {@link DamageProfile}.
 */
public enum ProfileSource {
    ANALYTIC,
    SANDBOX,
    /**
     * withObservedDamage marks a profile EMPIRICAL, whatever tier first produced it.
     */
    EMPIRICAL
}
