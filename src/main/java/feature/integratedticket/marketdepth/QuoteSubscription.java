package feature.integratedticket.marketdepth;

import jclient.Instrument;
import jclient.record.QuoteSubscriber;

/**
 * Takes a row target's quote subscriber off its instrument.
 */
class QuoteSubscription extends QuoteUnsubscription {
    QuoteSubscription(MarketDepthTableModel model, Instrument instrument, QuoteSubscriber sub) {
        super(model, instrument, sub);
    }
}
