package jutils;

/**
 * Called with each item of a collection it is run over.
 */
public interface Callback<T> {

    void invoke(T item);
}
