/*
 * Defers taking a quote subscriber off an instrument: both are captured at construction, and
 * unsubscribe runs only when run is called.
 */
package feature.integratedticket.marketdepth;

import jclient.Instrument;
import jclient.record.QuoteSubscriber;

/**
 * Takes a quote subscriber off its instrument.
 */
class QuoteUnsubscription implements Runnable {
    private final Instrument instrument;
    private final QuoteSubscriber sub;

    QuoteUnsubscription(MarketDepthTableModel model, Instrument instrument, QuoteSubscriber sub) {
        this.instrument = instrument;
        this.sub = sub;
    }

    @Override
    public void run() {
        instrument.unsubscribe(sub);
    }
}
