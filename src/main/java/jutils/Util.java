/*
 * Passes three calls on to Utils under other names, so each gives the same result as the Utils
 * helper it calls.
 */
package jutils;

/**
 * Another name of the shared helpers (Utils).
 */
public class Util extends Utils {

    public static boolean isEqual(double a, double b, double epsilon) {
        return approxEquals(a, b, epsilon);
    }

    public static void err(String message) {
        logError(message);
    }

    public static void warning(String message) {
        warn(message);
    }
}
