package feature.integratedticket.marketdepth;

import jclient.Instrument;

/**
 * The quote listener of a level target, subscribed at the ticket's data priority.
 */
class LevelFeedListener extends QuoteListener {
    LevelFeedListener(MarketDepthTableModel model, Instrument instrument) {
        super(model, instrument);
    }
}
