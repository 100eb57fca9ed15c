package jutils;

/**
 * Notified of each item of an index it is run over.
 */
public interface IIndexedNotifier<T> {

    void onNotify(T event);
}
