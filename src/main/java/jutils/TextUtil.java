package jutils;

/**
 * Another name of the shared helpers (Utils).
 */
public class TextUtil extends Utils {

    public static boolean equal(String a, String b) {
        return stringsEqual(a, b);
    }

    public static String nonNull(String text) {
        return notNull(text);
    }

    public static void logWarning(String message) {
        warn(message);
    }
}
