package feature.integratedticket.marketdepth;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import jclient.Instrument;

/**
 * The dirty queue's batch handler: puts the pending rows of each instrument of the batch into the
 * table.
 */
class InstrumentFactory implements Consumer<List<Instrument>> {
    private final MarketDepthTableModel model;

    InstrumentFactory(MarketDepthTableModel model) {
        this.model = model;
    }

    @Override
    public void accept(List<Instrument> batch) {
        for (Instrument instrument : batch) {
            apply(model, instrument);
        }
    }

    /**
     * Takes the instrument's pending rows out of rowsByInstrument, so the next update finds none
     * there, and applies them. An instrument with nothing pending is left alone.
     */
    static void apply(MarketDepthTableModel model, Instrument instrument) {
        Map<Instrument, DepthRow[]> pending = MarketDepthTableModel.accessRowsByInstrument(model);
        DepthRow[] rows;
        synchronized(pending) {
            if (!pending.containsKey(instrument)) {
                return;
            }
            rows = pending.remove(instrument);
        }
        MarketDepthTableModel.accessApplyRows(model, instrument, rows);
    }

    /**
     * Applies the pending rows of every instrument.
     */
    static void applyAll(MarketDepthTableModel model) {
        Map<Instrument, DepthRow[]> pending = MarketDepthTableModel.accessRowsByInstrument(model);
        List<Instrument> instruments;
        synchronized(pending) {
            instruments = new ArrayList<>(pending.keySet());
        }
        for (Instrument instrument : instruments) {
            apply(model, instrument);
        }
    }
}
