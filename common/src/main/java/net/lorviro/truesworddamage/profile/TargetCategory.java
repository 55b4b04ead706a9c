package net.lorviro.truesworddamage.profile;

/**
 * The classes of target a weapon profile is computed against.
 */
public enum TargetCategory {
    /** Undead mobs. */
    UNDEAD,
    /** Arthropods. */
    ARTHROPOD,
    /** Other hostile mobs. */
    HOSTILE,
    /** Passive mobs. */
    PASSIVE,
    /** Armored targets. */
    ARMORED;

    /**
     * The category whose damage is the headline figure, from which the other rows are compared.
     */
    public static TargetCategory baseline() {
        // ProfileDerivation reads the headline row from this category and skips it among the
        // deviation rows. ARMORED is not eligible for rows.
        return HOSTILE;
    }
}
