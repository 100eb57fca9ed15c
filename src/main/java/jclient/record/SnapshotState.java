package jclient.record;

/**
 * The state of a unit's data a snapshot would bring: the sequence number it is at.
 */
public final class SnapshotState {

    private final long sequence;

    public SnapshotState(long sequence) {
        this.sequence = sequence;
    }

    public long getSequence() {
        return sequence;
    }
}
