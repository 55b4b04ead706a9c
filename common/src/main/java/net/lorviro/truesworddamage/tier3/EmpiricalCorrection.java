package net.lorviro.truesworddamage.tier3;

import java.util.Map;
import java.util.Optional;

import net.lorviro.truesworddamage.profile.DamageProfile;
import net.lorviro.truesworddamage.profile.TargetCategory;

/**
 * Decides whether an empirical measurement disagrees with an estimate.
 *
 * A result counts as a mismatch only when the two disagree past a threshold. Small absolute
 * differences are treated as rounding and leave the estimate alone.
 */
public final class EmpiricalCorrection {
    public static final int MIN_SAMPLES = 8;
    public static final double MISMATCH_THRESHOLD = 0.25;

    /** Differences smaller than this are rounding, not disagreement, whatever their percentage. */
    private static final float MIN_ABSOLUTE_DIFFERENCE = 0.5F;

    private EmpiricalCorrection() {}

    /**
     * Returns the category whose observations disagree with the estimate, or empty when the
     * estimate already matches the evidence. When several categories disagree, the one furthest
     * from its prediction is returned.
     */
    public static Optional<Mismatch> detect(DamageProfile estimate, Map<TargetCategory, Float> observed) {
        // Failed or saturated profiles are not compared.
        if (estimate.simulationFailed() || estimate.saturated()) {
            // An empty observed map also yields empty.
            return Optional.empty();
        }

        Mismatch worst = null;
        double worstDeviation = 0.0;

        for (Map.Entry<TargetCategory, Float> entry : observed.entrySet()) {
            Float predicted = estimate.damageByCategory().get(entry.getKey());
            if (predicted == null) {
                continue;
            }

            double deviation = relativeDeviation(predicted, entry.getValue());
            // Strictly greater, so a deviation of exactly 0.25 is not a mismatch. On a tie, the
            // category seen first is kept.
            if (deviation > MISMATCH_THRESHOLD && deviation > worstDeviation) {
                worstDeviation = deviation;
                worst = new Mismatch(entry.getKey(), predicted, entry.getValue());
            }
        }

        return Optional.ofNullable(worst);
    }

    /**
     * How far the measurement is from the prediction, as a fraction of the prediction.
     *
     * Where the predicted hit deals essentially no damage, any real difference is an infinite
     * relative disagreement.
     */
    static double relativeDeviation(float predicted, float observed) {
        // Example: predicted 4 and observed 6 differ by 2, a deviation of 0.5, which is a
        // mismatch. Predicted 1.0 and observed 1.4 differ by only 0.4, which counts as rounding,
        // so the result is 0.
        float difference = Math.abs(observed - predicted);
        if (difference < MIN_ABSOLUTE_DIFFERENCE) {
            return 0.0;
        }

        float magnitude = Math.abs(predicted);
        // With a prediction under 0.5, any difference of at least 0.5 returns Double.MAX_VALUE.
        // That value always exceeds the threshold.
        return magnitude < MIN_ABSOLUTE_DIFFERENCE ? Double.MAX_VALUE : difference / magnitude;
    }

    public record Mismatch(TargetCategory category, float predicted, float observed) {}
}
