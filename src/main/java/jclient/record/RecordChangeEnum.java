package jclient.record;

/**
 * The changes a record marks for its observers.
 */
public enum RecordChangeEnum {
    /** No change; never set. */
    NONE(false),
    /** Set while at least one generic change is set. */
    GENERIC(false),
    AVERAGE_DAILY_VOLUME_SCHEDULE(true);

    private final boolean generic;

    RecordChangeEnum(boolean generic) {
        this.generic = generic;
    }

    /** A generic change also sets {@link #GENERIC}. */
    public boolean isGeneric() {
        return generic;
    }
}
