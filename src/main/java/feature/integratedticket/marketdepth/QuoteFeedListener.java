package feature.integratedticket.marketdepth;

import jclient.Instrument;

/**
 * The quote listener of a row target.
 */
class QuoteFeedListener extends QuoteListener {
    QuoteFeedListener(MarketDepthTableModel model, Instrument instrument) {
        super(model, instrument);
    }
}
