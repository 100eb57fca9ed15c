package jclient;

/**
 * One quote of a record group: its size, the time it was given, and whether a ready record gave it.
 */
public class QuoteEntry {

    private double time;
    private int size;
    private boolean confirmed;

    public synchronized void update(double time, int size, boolean confirmed) {
        this.time = time;
        this.size = size;
        this.confirmed = confirmed;
    }

    @Override
    public synchronized String toString() {
        return size + "@" + (long) time + (confirmed ? "" : " (unconfirmed)");
    }
}
