/*
 * Defers removing a depth listener: the record and listener are captured now, and unsubscribe
 * happens only when run is called, on whatever thread runs it.
 */
package feature.integratedticket.marketdepth;

import jclient.DepthRecord;

/**
 * Takes a depth listener off its record.
 */
class DepthUnsubscriber implements Runnable {
    private final DepthRecord depth;
    private final DepthRecord.Listener listener;

    DepthUnsubscriber(MarketDepthTableModel model, DepthRecord depth, DepthRecord.Listener listener) {
        this.depth = depth;
        this.listener = listener;
    }

    @Override
    public void run() {
        depth.unsubscribe(listener);
    }
}
