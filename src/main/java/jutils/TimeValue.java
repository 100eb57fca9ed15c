package jutils;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A point in time, in the local time zone, to the second.
 */
public class TimeValue {

    /** Time text: date and time, with a dash (as FIX writes it) or a space between them. */
    private static final DateTimeFormatter PARSE = DateTimeFormatter.ofPattern("yyyyMMdd[-][ ]HH:mm:ss");
    private static final DateTimeFormatter FIX = DateTimeFormatter.ofPattern("yyyyMMdd-HH:mm:ss");
    private static final DateTimeFormatter LONG = DateTimeFormatter.ofPattern("MMM d, yyyy HH:mm:ss", Locale.ENGLISH);

    private final long millis;

    /** The current time. */
    public TimeValue() {
        this(System.currentTimeMillis());
    }

    public TimeValue(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }

    /** The time the text gives, or null when it is no time. */
    public static TimeValue parse(String text) {
        try {
            return new TimeValue(LocalDateTime.parse(text.trim(), PARSE).atZone(ZoneId.systemDefault())
                    .toInstant().toEpochMilli());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    public String toFixString() {
        return format(FIX);
    }

    public String toShortString() {
        return TimeFormatter.format(millis, TimeZone.getDefault());
    }

    public String toLongString() {
        return format(LONG);
    }

    private String format(DateTimeFormatter formatter) {
        return formatter.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    public TimeValue copyTime() {
        return new TimeValue(millis);
    }

    /** The tokens of a text whose parts are separated by semicolons. */
    public static List<String> splitTokens(String text) {
        return Arrays.asList(text.split(";"));
    }

    /** The id such a text starts with: its first token. */
    public static String extractId(String text) {
        return splitTokens(text).get(0);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TimeValue && ((TimeValue) other).millis == millis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(millis);
    }

    @Override
    public String toString() {
        return toFixString();
    }
}
