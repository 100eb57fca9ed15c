package feature.integratedticket.marketdepth;

import jclient.Instrument;

/**
 * Takes a row target's depth listener off the instrument's depth record.
 */
class DepthUnsubscription extends DepthUnsubscriber {
    DepthUnsubscription(MarketDepthTableModel model, Instrument instrument, DepthSubscription sub) {
        super(model, instrument.getDepthRecord(), sub);
    }
}
