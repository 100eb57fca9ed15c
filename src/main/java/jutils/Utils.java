package jutils;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

/**
 * The client's shared helpers: emptiness, text, equality, validity and logging. Util, TextUtil,
 * ValueUtils, CommonUtils and LogUtil are other names of these helpers.
 */
public class Utils {

    private static final Logger LOG = Logger.getLogger("jclient");

    protected Utils() {
    }

    // ---- emptiness and text

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /** True when the text holds more than white space. */
    public static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static String notNull(String text) {
        return text == null ? "" : text;
    }

    public static String asString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static String join(Collection<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return new ArrayList<T>(Arrays.asList(items));
    }

    /** The comma-separated items of the text, trimmed, empty ones left out. */
    public static List<String> toList(String text) {
        List<String> list = new ArrayList<String>();
        if (text != null) {
            for (String item : text.split(",")) {
                if (hasText(item)) {
                    list.add(item.trim());
                }
            }
        }
        return list;
    }

    // ---- equality and validity

    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean stringsEqual(String a, String b) {
        return objectsEqual(a, b);
    }

    /** Equal text, case ignored. */
    public static boolean textEquals(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean approxEquals(double a, double b, double epsilon) {
        return a == b || Math.abs(a - b) < epsilon;
    }

    /** A price or size is valid when it is a finite number other than Double.MAX_VALUE. */
    public static boolean isValid(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value) && value != Double.MAX_VALUE;
    }

    /** A number is valid when it is a valid price or size. */
    public static boolean isValidNumber(double value) {
        return isValid(value);
    }

    // ---- threads

    /** Runs the task later on the Swing event thread. */
    public static void invokeLater(Runnable task) {
        EventQueue.invokeLater(task);
    }

    // ---- logging

    public static void info(String message) {
        LOG.info(message);
    }

    public static void warn(String message) {
        LOG.warning(message);
    }

    public static void logError(String message) {
        LOG.severe(message);
    }
}
