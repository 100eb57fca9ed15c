package jfix;

/**
 * Writes FIX fields: tag=value, each ended by the SOH character.
 */
public final class FixEncoder {

    public static final char SOH = '\u0001';

    private FixEncoder() {
    }

    public static void appendField(StringBuffer buf, int tag, String value) {
        buf.append(tag).append('=').append(value).append(SOH);
    }
}
