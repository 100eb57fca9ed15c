package jutils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event to the listeners registered at that moment; a listener may remove itself while
 * it is told.
 */
public class EventHub<E> {

    private final List<Listener<E>> listeners = new CopyOnWriteArrayList<Listener<E>>();

    public void addListener(Listener<E> listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener<E> listener) {
        listeners.remove(listener);
    }

    public int listenerCount() {
        return listeners.size();
    }

    public void fire(E event) {
        for (Listener<E> listener : listeners) {
            listener.onEvent(event);
        }
    }
}
