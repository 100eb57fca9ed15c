package jutils;

/**
 * Called back with a value.
 */
public interface Callback<T> {

    void invoke(T value);
}
