package net.lorviro.truesworddamage.simulation;

import net.minecraft.world.entity.LivingEntity;

/**
 * Marks the span of a sandbox strike and measures the damage dealt inside it.
 *
 * <p>While a measurement is open, health losses are recorded here instead of being applied, and
 * the empirical observer ignores all damage.
 */
public final class SimulationGuard {

    /** The open measurement of this thread, or null outside a strike. */
    private static final ThreadLocal<Measurement> OPEN = new ThreadLocal<>();

    private SimulationGuard() {
    }

    /** Opens a measurement; {@link #end()} must follow in a finally block. */
    public static Measurement begin() {
        Measurement measurement = new Measurement();
        OPEN.set(measurement);
        return measurement;
    }

    public static void end() {
        OPEN.remove();
    }

    public static boolean isSimulating() {
        return OPEN.get() != null;
    }

    /**
     * Fabric's hook on every health loss: while simulating the loss is recorded and the write is to
     * be cancelled (true); otherwise the loss is left alone (false).
     */
    public static boolean recordAndSuppress(LivingEntity entity, float lost) {
        Measurement measurement = OPEN.get();
        if (measurement == null) {
            return false;
        }
        measurement.record(lost);
        return true;
    }

    /**
     * NeoForge's hook on the damage about to be applied while simulating: records it and returns
     * the damage to apply instead, none, so the reference target keeps its health.
     */
    public static float interceptDamage(LivingEntity entity, float damage) {
        Measurement measurement = OPEN.get();
        if (measurement == null) {
            return damage;
        }
        measurement.record(damage);
        return 0.0F;
    }

    /** The damage recorded while one measurement was open. */
    public static final class Measurement {
        private float total;
        private int applications;

        private void record(float damage) {
            total += damage;
            applications++;
        }

        public float total() {
            return total;
        }

        public int applications() {
            return applications;
        }
    }
}
