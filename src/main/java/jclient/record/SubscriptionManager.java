package jclient.record;

import java.util.ArrayList;
import java.util.List;

import jmdclient.TopQuote;

/**
 * Holds what the market data subscriptions share: the hub towards the server (whose store keeps
 * the published quotes and the cache of rejected top data) and the listener told of rejects.
 */
public class SubscriptionManager {

    private final MarketDataHub hub = new MarketDataHub();
    private final RejectListener rejectListener;

    public SubscriptionManager(RejectListener rejectListener) {
        this.rejectListener = rejectListener;
    }

    public static MarketDataHub getHub(SubscriptionManager manager) {
        return manager.hub;
    }

    static RejectListener getRejectListener(SubscriptionManager manager) {
        return manager.rejectListener;
    }

    /** Top data was rejected: delayed top data goes off, then the ready units are told. */
    public void topDataRejected(List<TopDataRejectUnit> bids, List<TopDataRejectUnit> asks, boolean notifyReject) {
        List<TopDataRejectUnit> units = new ArrayList<TopDataRejectUnit>(bids);
        units.addAll(asks);
        new DelayedTopReset(this, units, notifyReject).run();
        new PruneAndNotifyTask(this, bids, asks).run();
    }

    void publish(String key, TopQuote quote, String field, String source, double value) {
        hub.getChannel().getStore().put(key, quote, field, source, value);
    }
}
