/*
 * Tests SubscriptionManager.topDataRejected, which takes a bid list and an ask list of reject
 * units plus a notify flag. Each test builds instruments with delayed top data switched on, then
 * checks which subscriptions are cleared, which units are dropped from the lists, what reaches the
 * rejected cache behind the manager's hub, and what the listener is told. A unit is dropped from
 * its list when its session is inactive or its quote has no data.
 */
package jclient.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import jccp.MarketDataType;
import jclient.Contract;
import jclient.Instrument;
import jclient.RecordNotifier;
import jclient.Session;
import jmarketrules.MarketRules;

import org.junit.Test;

public class TopDataRejectTest {

    private final List<String> told = new ArrayList<>();
    /**
     * Each listener call adds one entry: the bid list, a space, then the ask list. An empty told
     * means the listener was never called.
     */
    private final SubscriptionManager manager = new SubscriptionManager((bids, asks) -> told.add(bids + " " + asks));

    /**
     * Passing active picks the session state, and passing data sets a bid so the quote has data.
     * Delayed top is switched on so the tests can see a reject switch it off.
     */
    private static Instrument instrument(String symbol, boolean active, boolean data) {
        Session session = new Session();
        session.setState(active ? Session.State.ACTIVE : Session.State.INACTIVE);
        QuoteRecord quote = new QuoteRecord(new Contract(1, symbol, "STK", "SMART", null), new MarketRules());
        if (data) {
            quote.set(QuoteRecord.Field.BID, 10.0);
        }
        Instrument instrument = new Instrument(symbol, "SMART", Instrument.AssetClass.EQUITY, session, null);
        instrument.setQuote(quote);
        instrument.getDataFeed().setTopData(MarketDataType.DELAYED_TOP, true);
        return instrument;
    }

    private static List<TopDataRejectUnit> units(Instrument... instruments) {
        List<TopDataRejectUnit> units = new ArrayList<>();
        for (Instrument instrument : instruments) {
            // The expected strings print this id text as ids:[1, 2].
            units.add(new TopDataRejectUnit(instrument, "2,1"));
        }
        return units;
    }

    private List<TopDataRejectUnit> cached() {
        return SubscriptionManager.getHub(manager).getChannel().getStore().getCache().getRejected();
    }

    @Test
    public void rejectSwitchesDelayedTopOffAndTellsReadyUnits() {
        Instrument ready = instrument("A", true, true);
        Instrument noData = instrument("B", true, false);
        // The ready unit is a bid and the no-data unit an ask, with notify on. Both subscriptions
        // are cleared and both units are cached, but only the ready unit reaches the listener.
        manager.topDataRejected(units(ready), units(noData), true);

        assertNull(ready.getDataFeed().getSubscription(MarketDataType.DELAYED_TOP));
        assertNull(noData.getDataFeed().getSubscription(MarketDataType.DELAYED_TOP));
        assertEquals(units(ready, noData), cached());
        assertEquals(List.of("[TopDataRejectUnit A@SMART ids:[1, 2]] []"), told);
    }

    @Test
    public void withoutNotifyRejectTheCacheIsLeftAlone() {
        Instrument ready = instrument("C", true, true);
        // With notify off, the cache stays empty even though the unit is still passed on as an
        // ask.
        manager.topDataRejected(units(), units(ready), false);

        assertTrue(cached().isEmpty());
        assertEquals(List.of("[] [TopDataRejectUnit C@SMART ids:[1, 2]]"), told);
    }

    @Test
    public void bothListsPrunedToEmptySkipTheListener() {
        List<TopDataRejectUnit> bids = units(instrument("D", false, true));
        List<TopDataRejectUnit> asks = units(instrument("E", true, false));
        // D has an inactive session and E has no data, so both lists are emptied in place. The
        // listener is skipped, yet both units are still cached.
        manager.topDataRejected(bids, asks, true);

        assertTrue(bids.isEmpty() && asks.isEmpty());
        assertTrue(told.isEmpty());
        assertEquals(2, cached().size());
    }
}
