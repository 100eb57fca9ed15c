package feature.integratedticket.marketdepth;

import jclient.Instrument;

/**
 * The depth listener of a row target.
 */
class DepthSubscription extends DepthListener {
    DepthSubscription(MarketDepthTableModel model, Instrument instrument) {
        super(model, instrument);
    }
}
