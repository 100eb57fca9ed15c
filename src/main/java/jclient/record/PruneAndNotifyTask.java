/*
 * Filters rejected bid and ask units down to those whose market record is active and has data,
 * then hands both lists to the owner's reject listener.
 */
package jclient.record;

import java.util.Iterator;
import java.util.List;

/**
 * Drops units whose record is not ready, then reports the remaining ones.
 */
class PruneAndNotifyTask implements Runnable {
    final SubscriptionManager owner;
    final List bids;
    final List asks;

    PruneAndNotifyTask(SubscriptionManager owner, List bids, List asks) {
        this.owner = owner;
        this.bids = bids;
        this.asks = asks;
    }

    @Override
    public void run() {
        pruneUnready(this.bids);
        pruneUnready(this.asks);

        // The listener is skipped only when both lists end up empty; one empty list is still
        // passed along with the other.
        if (this.bids.isEmpty() && this.asks.isEmpty()) {
            return;
        }

        SubscriptionManager.getRejectListener(this.owner).onRejected(this.bids, this.asks);
    }

    private void pruneUnready(List<TopDataRejectUnit> units) {
        // Units are removed through the iterator, so the caller's lists shrink in place.
        for(Iterator<TopDataRejectUnit> iterator = units.iterator(); iterator.hasNext();) {
            MarketRecord record = iterator.next().getInstrument().getRecord();

            if(!record.isActive()) {
                iterator.remove();
                continue;
            }
            if(!record.hasData()) {
                iterator.remove();
            }
        }
    }
}
