package net.lorviro.truesworddamage.fabric.observation;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.world.damagesource.DamageSource;

/**
 * Thread-local stack of the damage source in effect during a hurt.
 *
 * <p>A stack rather than a single slot, so that nested hurts on the same
 * thread each see their own source.
 */
public final class DamageSourceContext {

    private static final ThreadLocal<Deque<DamageSource>> ACTIVE = ThreadLocal.withInitial(ArrayDeque::new);

    private DamageSourceContext() {
    }

    public static void push(DamageSource source) {
        ACTIVE.get().push(source);
    }

    public static void pop() {
        Deque<DamageSource> stack = ACTIVE.get();
        if (!stack.isEmpty()) {
            // A pop with nothing pushed is a no-op rather than an exception.
            stack.pop();
        }
        if (stack.isEmpty()) {
            // Dropping the thread-local once empty keeps no idle deque per thread; the next get
            // creates a fresh one.
            ACTIVE.remove();
        }
    }

    /** The innermost live source, or {@code null} outside a hurt. */
    public static DamageSource current() {
        return ACTIVE.get().peek();
    }
}
