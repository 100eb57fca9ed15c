package jfix;

/**
 * State of an order: N until it is sent to the server, then working until it is filled.
 */
public enum FixOrderState {
    N,
    WORKING,
    FILLED;

    /** Another name of N: not sent yet. */
    public static final FixOrderState INITIAL = N;

    public boolean isDone() {
        return this == FILLED;
    }
}
