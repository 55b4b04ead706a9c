// Stand-in for Fabric API's net.fabricmc.fabric.api.event.Event (plain, written from its callers).
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    /** {@code invokerOver} builds the one listener that calls all the registered ones (a live list). */
    public Event(Function<List<T>, T> invokerOver) {
        this.invoker = invokerOver.apply(listeners);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
