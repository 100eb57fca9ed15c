package jclient;

/**
 * Orders a record's updates: the time of its data and the last sequence number acknowledged (-1
 * before any).
 */
public class Sequencer {

    private final RecordNotifier record;
    private long time;
    private int acknowledged = -1;

    Sequencer(RecordNotifier record) {
        this.record = record;
    }

    /** Sets the data time (its flag is not kept); with notify, the record marks the change. */
    public void setTime(long time, boolean flag, boolean notify) {
        synchronized (this) {
            this.time = time;
        }
        if (notify) {
            record.fireChanged();
        }
    }

    public synchronized void acknowledge(int seqNo) {
        acknowledged = seqNo;
    }

    public synchronized long getTime() {
        return time;
    }

    public synchronized int getAcknowledged() {
        return acknowledged;
    }
}
