package jutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats times of day.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /**
     * @param time milliseconds since the epoch
     * @return the time as HH:mm:ss in the time zone
     */
    public static String format(long time, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(zone);
        return format.format(new Date(time));
    }
}
