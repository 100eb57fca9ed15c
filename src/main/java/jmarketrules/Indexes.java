package jmarketrules;

/**
 * Market rule indexes as text.
 */
public final class Indexes {

    private Indexes() {
    }

    /** @return the index as text, or "" when it is not set (negative) */
    public static String toText(int index) {
        return index < 0 ? "" : Integer.toString(index);
    }
}
