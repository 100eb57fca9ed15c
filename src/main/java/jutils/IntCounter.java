package jutils;

/**
 * A counter to hand to visitors.
 */
public class IntCounter {

    private int value;

    public void increment() {
        value++;
    }

    public int value() {
        return value;
    }
}
