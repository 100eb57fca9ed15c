package jclient.record;

import jclient.RecordNotifier;

/**
 * Configuration of the record code.
 */
public final class RecordConfig {

    /** Always 0: the record code runs on its mode-0 branches. */
    public static int mode;

    private RecordConfig() {
    }

    /** A record of a group takes its updates when it shows with the primary's settings. */
    static boolean matches(RecordNotifier primary, RecordNotifier record) {
        return primary.getSettings() == record.getSettings();
    }

    /** A keyed update goes to the record found under the key alone. */
    static boolean accepts(RecordNotifier record, RecordNotifier event) {
        return record == event;
    }
}
