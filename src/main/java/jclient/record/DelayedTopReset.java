/*
 * Runnable that walks a list of TopDataRejectUnit and, when RecordConfig.mode is 0, may first
 * report each unit as rejected to the manager's hub cache and then turns off DELAYED_TOP top data
 * on that unit's instrument feed. In any other mode it does nothing.
 */
package jclient.record;

import java.util.List;

import jccp.MarketDataType;

/**
 * Turns off delayed top data for the given units, optionally reporting
 * them as rejected first.
 *
 */
class DelayedTopReset implements Runnable {

    final List units;
    final boolean notifyReject;
    final SubscriptionManager manager;

    DelayedTopReset(SubscriptionManager manager, List units, boolean notifyReject) {
        this.manager = manager;
        this.units = units;
        this.notifyReject = notifyReject;
    }

    @Override
    public void run() {
        int mode = RecordConfig.mode;
        // The raw list is cast, so an element that is not a TopDataRejectUnit throws
        // ClassCastException when it is reached.
        for (TopDataRejectUnit u : (List<TopDataRejectUnit>) units) {
            if (mode == 0 && notifyReject) {
                // The rejection is reported before that same unit's delayed feed is switched off.
                SubscriptionManager.getHub(manager).getChannel().getStore().getCache().reject(u);
            }

            if (mode == 0) {
                u.getInstrument().getDataFeed().setTopData(MarketDataType.DELAYED_TOP, false);
            }

            // Outside mode 0 the first unit is skipped and the loop ends, so no unit is touched.
            if (mode != 0) {
                break;
            }
        }
    }
}
