package feature.integratedticket.marketdepth;

import jclient.Instrument;
import jclient.record.QuoteSubscriber;

/**
 * Takes a level target's quote subscriber off its instrument.
 */
class LevelUnsubscription extends QuoteUnsubscription {
    LevelUnsubscription(MarketDepthTableModel model, Instrument instrument, QuoteSubscriber sub) {
        super(model, instrument, sub);
    }
}
