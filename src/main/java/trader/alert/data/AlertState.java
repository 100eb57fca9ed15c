package trader.alert.data;

/**
 * Whether an alert changed since it was last saved
 */
public enum AlertState {
    UNCHANGED, MODIFIED;

    public boolean isModified() {
        return this == MODIFIED;
    }
}
