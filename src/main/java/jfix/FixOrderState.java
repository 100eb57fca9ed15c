package jfix;

/**
 * State of an order: N until it is sent to the server, then working until it is filled.
 */
public enum FixOrderState {
    N,
    WORKING,
    FILLED;

    public boolean isDone() {
        return this == FILLED;
    }
}
