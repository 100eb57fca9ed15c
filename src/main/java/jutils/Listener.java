package jutils;

/**
 * Receives the events of a hub it is registered on.
 */
public interface Listener<E> {

    void onEvent(E event);
}
