/*
 * Bridges an instrument's quote record to the table model: attach stores the record, and each
 * quoteChanged passes it with the instrument to the model's row update.
 */
package feature.integratedticket.marketdepth;

import java.util.Collections;
import java.util.List;

import jclient.Instrument;
import jclient.RecordNotifier;
import jclient.record.QuoteSubscriber;

import jmdclient.TopQuote;

/**
 * Hands each change of an instrument's quote record to the model, which reads only the bid and ask.
 */
class QuoteListener implements QuoteSubscriber {
    private final MarketDepthTableModel model;
    private final Instrument instrument;
    /**
     * Null until attach; a quoteChanged arriving before attach passes null to the model.
     */
    private RecordNotifier record;

    QuoteListener(MarketDepthTableModel model, Instrument instrument) {
        this.model = model;
        this.instrument = instrument;
    }

    @Override
    public List<TopQuote> getTopQuotes() {
        // Asks for bid and ask only, as one entry.
        return Collections.singletonList(TopQuote.BID_ASK);
    }

    @Override
    public boolean keepAliveAllowed() {
        return false;
    }

    @Override
    public void attach(RecordNotifier record) {
        this.record = record;
    }

    @Override
    public void quoteChanged() {
        MarketDepthTableModel.accessUpdateRows(model, instrument, record);
    }
}
