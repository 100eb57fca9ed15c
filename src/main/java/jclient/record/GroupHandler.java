package jclient.record;

import java.util.concurrent.atomic.AtomicBoolean;

import jmdclient.PriceSizeChange;
import jutils.thread.Throttle;

/**
 * Hands the market data of a record group to each of its records that matches the primary;
 * publishing the last trade's changes is throttled, the records are always updated.
 */
public class GroupHandler {

    final RecordGroup group;
    private final SubscriptionManager publisher;
    private final Throttle lock;

    public GroupHandler(RecordGroup group, SubscriptionManager publisher, long publishIntervalMs) {
        this.group = group;
        this.publisher = publisher;
        this.lock = Throttle.create(publishIntervalMs, null);
    }

    /** True when a record took the price and size. */
    public boolean onPriceSize(double price, int size) {
        AtomicBoolean done = new AtomicBoolean();
        group.forEach(new PriceSizeCallback(this, price, size, done));
        return done.get();
    }

    /** True when a record took the time. */
    public boolean onTimeFlag(long time, boolean flag) {
        AtomicBoolean done = new AtomicBoolean();
        group.forEach(new FlagUpdateCallback(this, time, flag, done));
        return done.get();
    }

    public void onChange(PriceSizeChange change, double price, int size, int seqNo) {
        group.forEach(new PriceSizeChangeCallback(this, change, price, lock, publisher, size, seqNo));
    }
}
