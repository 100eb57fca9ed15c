/*
 * Drives a GroupHandler over a RecordGroup of three notifiers, with lead as the group's lead, and
 * checks what each record and the published store hold afterwards. Each test starts from fresh
 * fields, because JUnit builds a new instance per test method. Changes go in through onChange, and
 * published values are read back from the manager's hub under the primary's key "g.1".
 * RecordPriceUpdate is also checked: it routes one price to the record whose key matches.
 */
package jclient.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jclient.QuoteEntry;
import jclient.RecordNotifier;
import jclient.Session;
import jmdclient.PriceSizeChange;
import jmdclient.TopQuote;

import org.junit.Test;

public class GroupPriceUpdateTest {

    private final Session session = new Session();
    private final RecordNotifier primary = new RecordNotifier(session, "g.1");
    private final RecordNotifier lead = new RecordNotifier(session, "g.2");
    /**
     * Unlike primary and lead, this notifier gets its own Session; the skip test asserts it keeps
     * every initial value after onChange.
     */
    private final RecordNotifier other = new RecordNotifier(new Session(), "g.3");
    private final List<RecordNotifier> records = List.of(primary, lead, other);
    /**
     * A TreeMap keeps ARCA before NYSE, so quotes.toString() has the fixed order that the string
     * asserts in the first-size test depend on.
     */
    private final Map<String, QuoteEntry> quotes = new TreeMap<>(Map.of("ARCA", new QuoteEntry(), "NYSE", new QuoteEntry()));
    private final SubscriptionManager manager = new SubscriptionManager(null);
    private final GroupHandler handler = new GroupHandler(new RecordGroup(records, lead, quotes), manager, 60000);

    /**
     * Returns null when nothing was stored for the field, which the first test uses to show that
     * no size was published.
     */
    private Double published(String field) {
        return SubscriptionManager.getHub(manager).getChannel().getStore().get("g.1", TopQuote.LAST, field, "Consolidated");
    }

    private static boolean changed(RecordNotifier record) {
        return record.getChanges().hasChange(RecordChangeTracker.GLOBAL_KEY, RecordChangeEnum.GENERIC);
    }

    @Test
    public void changesUpdateMatchingRecordsAndPublishThrottled() {
        // Three changes with sequence numbers 1 to 3; the two flags pick which of price and size
        // each change carries.
        handler.onChange(new PriceSizeChange(true, false), 101, 5, 1);
        handler.onChange(new PriceSizeChange(false, true), 102, 6, 2);
        handler.onChange(new PriceSizeChange(true, true), 103, 7, 3);

        for (RecordNotifier r : List.of(primary, lead)) {
            assertEquals(103, r.getReferencePrice(), 0);
            assertEquals(7, r.getSize());
            // The acknowledged sequence ends at 3, the number passed with the last change.
            assertEquals(3, r.getSequencer().getAcknowledged());
        }
        // Only the lead is flagged as changed, even though both records took the new values.
        assertTrue(changed(lead) && !changed(primary));
        // Only the first price, 101, reaches the store; the later 103 is held back, which the test
        // name calls throttling.
        assertEquals(101, published("Price"), 0);
        assertNull(published("Size"));
    }

    @Test
    public void recordNotMatchingThePrimaryIsSkipped() {
        assertTrue(handler.onPriceSize(100, 10));
        // Both setup calls report true; the 500 then shows up as the primary's timestamp after the
        // change.
        assertTrue(handler.onTimeFlag(500, true));
        handler.onChange(new PriceSizeChange(true, true), 101, 5, 1);

        assertEquals(101, lead.getReferencePrice(), 0);
        assertEquals(500, primary.getTimestamp());
        assertTrue(changed(primary));
        // Double.MAX_VALUE, size 0, timestamp 0 and acknowledged -1 are the untouched starting
        // values.
        assertEquals(Double.MAX_VALUE, other.getReferencePrice(), 0);
        assertEquals(0, other.getSize());
        assertEquals(0, other.getTimestamp());
        assertEquals(-1, other.getSequencer().getAcknowledged());
    }

    @Test
    public void firstSizeOfUnreadyRecordPushedToAllQuotesOnce() {
        primary.getSequencer().setTime(100, false, false);
        lead.getSequencer().setTime(200, false, false);
        // Neither record is ready, so a size-only change pushes 5 into every quote entry at time
        // 100, the primary's sequencer time.
        handler.onChange(new PriceSizeChange(false, true), 0, 5, 1);
        assertEquals("{ARCA=5@100 (unconfirmed), NYSE=5@100 (unconfirmed)}", quotes.toString());

        handler.onPriceSize(50, 6);
        handler.onChange(new PriceSizeChange(false, true), 0, 7, 2);
        // The later size 7 leaves both entries at 5@100, so the push happens only once.
        assertEquals("{ARCA=5@100 (unconfirmed), NYSE=5@100 (unconfirmed)}", quotes.toString());
    }

    @Test
    public void priceUpdateGoesToTheRecordUnderItsKey() {
        assertTrue(new RecordPriceUpdate("g.3", records).apply(99));
        assertEquals(99, other.getReferencePrice(), 0);
        assertTrue(changed(other));
        assertFalse(primary.isReady() || lead.isReady() || changed(lead));
        // An unknown key makes apply return false.
        assertFalse(new RecordPriceUpdate("g.none", records).apply(98));
    }
}
