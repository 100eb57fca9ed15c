/*
 * Forwards every depth-record change to the table model together with the instrument this listener
 * was built for, so the model knows whose depth changed.
 */
package feature.integratedticket.marketdepth;

import jclient.DepthRecord;
import jclient.Instrument;

/**
 * Hands each change of an instrument's depth record to the model.
 */
class DepthListener implements DepthRecord.Listener {
    private final MarketDepthTableModel model;
    private final Instrument instrument;

    DepthListener(MarketDepthTableModel model, Instrument instrument) {
        this.model = model;
        this.instrument = instrument;
    }

    @Override
    public void depthChanged(DepthRecord depth, Object tag) {
        // No thread switch happens here; the model is called on whatever thread the record
        // notifies from.
        MarketDepthTableModel.accessOnDepthUpdate(model, instrument, depth, tag);
    }
}
