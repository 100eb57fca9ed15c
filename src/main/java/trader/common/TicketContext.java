package trader.common;

import jclient.Instrument;

/**
 * What an order ticket shows: its instrument, and whether the ticket is the one in front.
 */
public class TicketContext {
    private final Instrument instrument;
    private final boolean active;

    public TicketContext(Instrument instrument, boolean active) {
        this.instrument = instrument;
        this.active = active;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public boolean isActive() {
        return active;
    }
}
