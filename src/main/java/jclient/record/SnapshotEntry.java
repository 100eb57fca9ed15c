package jclient.record;

/**
 * The last snapshot taken of a unit: its payload and sequence number.
 */
public class SnapshotEntry {

    private Object payload;
    private long sequence;

    public SnapshotEntry(Object payload, long sequence) {
        this.payload = payload;
        this.sequence = sequence;
    }

    public synchronized void update(Object payload, long sequence) {
        this.payload = payload;
        this.sequence = sequence;
    }

    /** True when this entry is at least as recent as the state. */
    public synchronized boolean covers(SnapshotState state) {
        return state.getSequence() <= sequence;
    }

    /** The sequence number: the oldest entry ranks first. */
    public synchronized double getRank() {
        return sequence;
    }

    public synchronized SnapshotEntry copy() {
        return new SnapshotEntry(payload, sequence);
    }

    @Override
    public synchronized String toString() {
        return payload + "#" + sequence;
    }
}
