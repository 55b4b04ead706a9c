package net.lorviro.truesworddamage.tier3;

import java.util.Arrays;

/**
 * The most recent observations of a single key against a single target category, as a bounded ring.
 *
 * Old observations are overwritten, so memory stays fixed. The median is used so that a single
 * outlying hit does not move the number much.
 */
public final class EmpiricalWindow {
    public static final int CAPACITY = 32;

    private final float[] samples = new float[CAPACITY];
    private int size;
    private int next;

    public void add(float damage) {
        // Non-finite or non-positive damage is dropped and does not advance the ring.
        if (!Float.isFinite(damage) || damage <= 0.0F) {
            return;
        }
        samples[next] = damage;
        next = (next + 1) % CAPACITY;
        if (size < CAPACITY) {
            size++;
        }
    }

    public int size() {
        return size;
    }

    /** Sorts a copy of the samples; recording itself never sorts. */
    public float median() {
        if (size == 0) {
            throw new IllegalStateException("No observations recorded");
        }
        // The first size slots are exactly the filled ones, because writing starts at slot 0. Once
        // the ring is full, all 32 slots are used.
        float[] sorted = Arrays.copyOf(samples, size);
        Arrays.sort(sorted);
        int middle = size / 2;
        if (size % 2 == 1) {
            return sorted[middle];
        }
        // With an even count the two middle values are averaged. For example, 2, 4, 6 and 8 give
        // (4 + 6) / 2 = 5.
        return (sorted[middle - 1] + sorted[middle]) / 2.0F;
    }
}
