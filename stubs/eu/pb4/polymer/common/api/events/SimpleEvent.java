// Stand-in for Polymer's SimpleEvent: a list of listeners called in registration order.
package eu.pb4.polymer.common.api.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class SimpleEvent<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    public void invoke(Consumer<T> call) {
        for (T listener : listeners) {
            call.accept(listener);
        }
    }
}
