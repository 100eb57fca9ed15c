package jclient.record;

/**
 * Configuration of the record code.
 */
public final class RecordConfig {

    /** Always 0: the record code runs on its mode-0 branches. */
    public static int mode;

    private RecordConfig() {
    }
}
