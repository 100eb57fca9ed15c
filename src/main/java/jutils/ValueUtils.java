package jutils;

/**
 * Another name of the shared helpers (Utils).
 */
public class ValueUtils extends Utils {

    public static boolean areEqual(Object a, Object b) {
        return objectsEqual(a, b);
    }
}
