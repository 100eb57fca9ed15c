/*
 * Unit tests for the record package's smaller parts: change tracking and merging, the
 * average-daily-volume schedule, snapshot ranking, reject units, market records, the field
 * delegate, packed quote loading, alarm binding, record eligibility and subscriber descriptions.
 * Most tests share one Session and one RecordNotifier per test instance. Change flags are checked
 * through the notifier's RecordChangeTracker, and the QuoteRecord helper supplies LAST and CLOSE.
 * ClientSession.getInstance() is process-wide, so the current symbol set in the packed-quote test
 * persists beyond that test.
 */
package jclient.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import jccp.MarketDataType;
import jclient.AlertECTriggerable;
import jclient.ClientSession;
import jclient.ContainerSubscriber;
import jclient.Contract;
import jclient.ContractDetails;
import jclient.IRecObservable;
import jclient.Instrument;
import jclient.PageContainer;
import jclient.RecordNotifier;
import jclient.Session;
import jclient.VolumeFormatType;
import jmarketrules.MarketRules;
import jtable.row.RowContainer;

import org.junit.Test;

public class MarketRecordsTest {

    private static final int GLOBAL = RecordChangeTracker.GLOBAL_KEY;
    private static final RecordChangeEnum ADV = RecordChangeEnum.AVERAGE_DAILY_VOLUME_SCHEDULE;
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private final Session session = new Session();
    private final RecordNotifier notifier = new RecordNotifier(session);
    private final Contract contract = new Contract(1, "IBM", "STK", "NYSE", null);

    /**
     * Builds a fresh QuoteRecord for the shared IBM contract with only LAST and CLOSE set; every
     * other field keeps its unset state.
     */
    private QuoteRecord quote(double last, double close) {
        QuoteRecord quote = new QuoteRecord(contract, new MarketRules());
        quote.set(QuoteRecord.Field.LAST, last);
        quote.set(QuoteRecord.Field.CLOSE, close);
        return quote;
    }

    @Test
    public void changeTrackerClearsPerScopeAndMerges() {
        RecordChangeTracker tracker = new RecordChangeTracker();
        tracker.setChange(GLOBAL, ADV, true);
        tracker.setChange(3, ADV, true);
        // Setting a specific change on a key also makes GENERIC report true for that key.
        assertTrue(tracker.hasChange(3, RecordChangeEnum.GENERIC));
        RecordChangeTracker merged = new RecordChangeTracker();
        merged.setChange(5, ADV, true);
        merged.mergeFrom(tracker);

        // A row-scope clear removes key 3 but leaves the global key alone.
        tracker.clearChanges(IRecObservable.Scope.ROW_SCOPE);
        assertFalse(tracker.hasChange(3, ADV));
        assertTrue(tracker.hasChange(GLOBAL, ADV));
        tracker.clearChanges(IRecObservable.Scope.GLOBAL_SCOPE, ADV);
        assertFalse(tracker.hasChange(GLOBAL, ADV));
        // With ADV gone the global key has no change left, so GENERIC turns false too.
        assertFalse(tracker.hasChange(GLOBAL, RecordChangeEnum.GENERIC));

        assertTrue(merged.hasChange(GLOBAL, ADV) && merged.hasChange(3, ADV) && merged.hasChange(5, ADV));
        merged.setChange(5, ADV, false);
        // Turning off the only change on key 5 also turns off GENERIC for that key.
        assertFalse(merged.hasChange(5, RecordChangeEnum.GENERIC));
    }

    /**
     * The 10000 ms timeout turns a lock-order deadlock between the two opposite mergeFrom loops
     * into a test failure instead of a hang.
     */
    @Test(timeout = 10000)
    public void trackersMergingIntoEachOtherDoNotDeadlock() throws Exception {
        RecordChangeTracker first = new RecordChangeTracker();
        RecordChangeTracker second = new RecordChangeTracker();
        Thread other = new Thread(() -> {
            for (int i = 0; i < 100000; i++) {
                second.mergeFrom(first);
            }
        });
        // As a daemon, a stuck thread cannot keep the JVM alive after the timeout fires.
        other.setDaemon(true);
        other.start();
        for (int i = 0; i < 100000; i++) {
            first.mergeFrom(second);
        }
        other.join();
    }

    @Test
    public void scheduleInterpolatesAroundSecondTimeAndMerges() {
        AverageDailyVolumeSchedule schedule = new AverageDailyVolumeSchedule(notifier);
        // The arguments are avg1, avg2 and avg3 and then t2=1000; toString confirms the mapping,
        // with t1=0 printed as n/a.
        schedule.addSample(100, 400, 700, 1000, 0, 0);
        assertTrue(schedule.toString().startsWith("AverageDailyVolumeSchedule: avg1=100, avg2=400, avg3=700, t1=0 n/a, t2=1000 "));
        // The result 250 lies halfway between avg1=100 and avg2=400.
        assertEquals(250, schedule.getAverageAt(850000));
        // The result 500 lies a third of the way from avg2=400 to avg3=700.
        assertEquals(500, schedule.getAverageAt(1100000));
        // A query this far past t2 gives Long.MAX_VALUE, which is the schedule's marker for an
        // unknown average.
        assertEquals(Long.MAX_VALUE, schedule.getAverageAt(1400000));
        assertTrue(notifier.getChanges().hasChange(GLOBAL, ADV));

        AverageDailyVolumeSchedule copy = new AverageDailyVolumeSchedule(notifier);
        copy.mergeFrom(schedule);
        // Merging an empty schedule afterwards does not wipe out the values copied from the first
        // one.
        copy.mergeFrom(new AverageDailyVolumeSchedule(notifier));
        assertEquals(250, copy.getAverageAt(850000));
    }

    @Test
    public void negativeScheduleResultIsUnknown() {
        AverageDailyVolumeSchedule schedule = new AverageDailyVolumeSchedule(notifier);
        schedule.addSample(-1000, 400, 700, 1000, 0, 0);
        // With a negative first average, the query at this time yields Long.MAX_VALUE rather than
        // a negative volume.
        assertEquals(Long.MAX_VALUE, schedule.getAverageAt(700000));
    }

    @Test
    public void snapshotSortRanksUpdatesAndCopies() {
        SnapshotSort sort = new SnapshotSort();
        MarketDataUnit unit = MarketDataUnit.NATIVE_LAST_PRICE;
        SnapshotState seven = new SnapshotState(7);
        // An empty sort accepts no state and ranks it Double.MAX_VALUE.
        assertFalse(sort.accepts(unit, seven));
        assertEquals(Double.MAX_VALUE, sort.rank(unit, seven), 0);

        sort.updateEntry(unit, 5, "a");
        SnapshotSort copy = sort.copy();
        // Updating the original after copy() shows the copy keeps its own entries.
        sort.updateEntry(unit, 9, "b");
        assertFalse(sort.accepts(unit, seven));
        assertEquals(Double.MAX_VALUE, sort.rank(unit, seven), 0);
        // The copy still holds entry 5 and accepts state 7 with rank 5, while the original, now at
        // 9, rejects it.
        assertTrue(copy.accepts(unit, seven));
        assertEquals(5, copy.rank(unit, seven), 0);
        // The entry is per unit, so a different unit is still rejected.
        assertFalse(copy.accepts(MarketDataUnit.NATIVE_MARKET_PRICE, seven));
    }

    @Test
    public void rejectUnitSortsIdsAndEqualsByInstrument() {
        Instrument ibm = new Instrument("IBM", "NYSE", Instrument.AssetClass.EQUITY);
        // The id string is split on commas, trimmed and sorted, so "c, a,b" becomes [a, b, c]; a
        // blank string gives an empty list.
        TopDataRejectUnit unit = new TopDataRejectUnit(ibm, "c, a,b");
        assertEquals(Arrays.asList("a", "b", "c"), unit.getIds());
        assertEquals(Arrays.asList("x", "y"), new TopDataRejectUnit(ibm, Arrays.asList("y", "x")).getIds());
        assertTrue(new TopDataRejectUnit(ibm, " ").getIds().isEmpty());
        // Equality ignores the ids: the same Instrument object with different ids is equal.
        assertEquals(unit, new TopDataRejectUnit(ibm, "z"));
        // A separately built Instrument with identical fields is not equal, so equality rests on
        // the Instrument's own equals.
        assertFalse(unit.equals(new TopDataRejectUnit(new Instrument("IBM", "NYSE", Instrument.AssetClass.EQUITY), "a")));
        assertEquals("TopDataRejectUnit IBM@NYSE ids:[a, b, c]", unit.toString());
    }

    @Test
    public void marketRecordTakesQuoteOrNativeValues() {
        session.setState(Session.State.ACTIVE);
        // The notifier's price feeds the market-price text, while last and display prices come
        // from the quote.
        notifier.setPrice(99.5);
        QuoteRecord quote = quote(101.5, 100);
        MarketRecord record = MarketRecord.create(notifier, quote);
        assertTrue(record instanceof DefaultMarketRecord && !(record instanceof NativeMarketRecord));
        assertEquals(101.5, record.getDisplayPrice(), 0);
        assertEquals("101.50", record.getLastPriceText());
        assertEquals("99.50", record.getMarketPriceText());
        assertTrue(record.isSessionActive());
        // The last time text stays null until LAST_TIME is set; 3600000 ms after the epoch prints
        // as 01:00:00 in UTC.
        assertNull(record.getLastTimeText(UTC));
        quote.set(QuoteRecord.Field.LAST_TIME, 3600000L);
        assertEquals("01:00:00", record.getLastTimeText(UTC));

        // A FieldCopier notifier makes create return a NativeMarketRecord whose native values come
        // from the wrapped record, priced at 102.25.
        FieldCopier feed = new FieldCopier(session, MarketRecord.create(notifier, quote(102.25, 100)));
        MarketRecord nativeRecord = MarketRecord.create(feed, quote);
        assertTrue(nativeRecord instanceof NativeMarketRecord);
        // Before the native last-price unit is enabled, the value still comes from the quote
        // (101.5).
        assertEquals(101.5, nativeRecord.getLastPrice(), 0);
        feed.setEnabled(MarketDataType.NATIVE_TOP, MarketDataUnit.NATIVE_LAST_PRICE, true);
        assertEquals("102.25", nativeRecord.getLastPriceText());
        assertEquals(102.25, nativeRecord.getDisplayPrice(), 0);
        // Only the price switches to the native source; the time text still comes from the quote.
        assertEquals("01:00:00", nativeRecord.getLastTimeText(UTC));
    }

    @Test
    public void delegateDerivesChangeDirectionAndTexts() {
        QuoteRecord quote = quote(98, 100);
        quote.set(QuoteRecord.Field.VOLUME, 2500L);
        RecordDelegate fields = new RecordDelegate(quote);
        // Last 98 against close 100 gives a change of -2, and -2 / 100 is -2%.
        assertEquals(-2, fields.getChange(), 1e-9);
        assertEquals(-2, fields.getChangePercent(), 1e-9);
        assertTrue(fields.isPriceDown() && !fields.isPriceUp());
        assertEquals("-2.00 (-2.00%)", fields.formatNetChange(ChangeMode.SIGNED));
        // SHORT abbreviates 2500 as 2.5K, while FULL prints every digit.
        assertEquals("2.5K", fields.formatVolume(VolumeFormatType.SHORT));
        assertEquals("2500", fields.formatVolume(VolumeFormatType.FULL));
        assertNull(fields.formatBidPrice());
        assertNull(fields.formatLastUpdateTime(UTC));

        RecordDelegate rise = new RecordDelegate(quote(100.004, 100));
        // A rise of 0.004 over close does not count as a price increase.
        assertFalse(rise.isPriceUp());
        // A close of Double.MAX_VALUE acts as unset, so no change text is produced.
        assertNull(new RecordDelegate(quote(100, Double.MAX_VALUE)).formatChange(ChangeMode.PLAIN));

        Contract msft = new Contract(2, "MSFT", "STK", "NASDAQ", null);
        msft.setDetails(new ContractDetails(3, true, true));
        QuoteRecord detailed = new QuoteRecord(msft, new MarketRules());
        detailed.set(QuoteRecord.Field.LAST, 312.4);
        RecordDelegate delayed = new RecordDelegate(detailed);
        // The first ContractDetails argument, 3, matches the three decimals here, and the two true
        // flags make the record delayed and frozen.
        assertEquals("312.400", delayed.formatLastPrice());
        assertTrue(delayed.isDelayed() && delayed.isFrozen());
    }

    /**
     * Writes the fixed layout that QuoteRecord2.load reads, in order: an int, a float, three ints,
     * two floats, three ints, a boolean and a UTF symbol.
     */
    private static byte[] packed(String symbol) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeFloat(12.5f);
        for (int value : new int[] {1, 3, 4}) {
            out.writeInt(value);
        }
        out.writeFloat(12.25f);
        out.writeFloat(0f);
        for (int value : new int[] {20, 5, 6}) {
            out.writeInt(value);
        }
        out.writeBoolean(true);
        out.writeUTF(symbol);
        return bytes.toByteArray();
    }

    @Test
    public void packedQuoteLoadsAndShowsVisibleOrHiddenIndexes() throws IOException {
        QuoteRecord2 record = new QuoteRecord2(notifier);
        record.load(packed("IBM"));
        assertTrue(notifier.getChanges().hasChange(GLOBAL, RecordChangeEnum.GENERIC));
        assertTrue(record.isValid());
        // The session's current symbol matches the loaded "IBM", so the first int triple (3, 4) is
        // shown; with MSFT the later triple (20, 5) is used.
        ClientSession.getInstance().setCurrentSymbol("IBM");
        assertEquals("3", record.getPriceText());
        assertEquals(4, record.getSizeIndex());
        ClientSession.getInstance().setCurrentSymbol("MSFT");
        assertEquals("20", record.getPriceText());
        assertEquals("5", record.getSizeText());
        // Upper-case 'B' formats the first float (12.5) and lower-case 'b' the second (12.25).
        assertEquals("12.50", record.formatValue('B'));
        assertEquals("12.25", record.formatValue('b'));
        assertTrue(record.isValueSet('B'));

        record.setPriceSize(0, 7);
        // A zero price clears 'B', and the 7 becomes the price index under the matching symbol.
        assertFalse(record.isValueSet('B'));
        ClientSession.getInstance().setCurrentSymbol("IBM");
        assertEquals(7, record.getPriceIndex());
        record.setPriceCountSymbol(2, 0, "MSFT");
        // Once the record's symbol becomes MSFT, the IBM view no longer matches and reads 0 from
        // the other group.
        assertEquals("0", record.getPriceText());
    }

    @Test
    public void shortPackedBufferThrowsAndLeavesStoreUnchanged() throws IOException {
        QuoteRecord2 record = new QuoteRecord2(notifier);
        record.load(packed("IBM"));
        byte[] other = packed("MSFT");
        try {
            // Dropping two bytes cuts into the trailing UTF symbol, so load throws EOFException;
            // the symbol from the earlier load remains.
            record.load(Arrays.copyOf(other, other.length - 2));
            throw new AssertionError("loaded a short buffer");
        } catch (EOFException expected) {
            assertEquals("IBM", record.getSymbol());
        }
    }

    @Test
    public void alarmsDelegateBindsActivatesAndReleases() {
        RecordContext context = new RecordContext();
        AlarmsDelegate alarms = new AlarmsDelegate();
        alarms.setContext(context);
        assertFalse(alarms.hasPendingAlarm());
        // Activating with nothing bound is harmless and leaves no pending alarm.
        alarms.activateAlarms();
        AlertECTriggerable trigger = new AlertECTriggerable() {
            public String getAlarmKey() {
                return "k";
            }

            public String getAlarmName() {
                return "IBM";
            }

            public List<String> getAlarmSettings() {
                return Arrays.asList("last > 1", "last < 2");
            }
        };
        alarms.bindTrigger(trigger);
        assertTrue(alarms.hasPendingAlarm() && !alarms.hasActiveAlarm());
        // One alarm is registered in the context for each of the trigger's two setting strings.
        assertEquals(2, context.getAlarms().size());
        alarms.activateAlarms();
        assertTrue(alarms.hasActiveAlarm() && !alarms.hasPendingAlarm());
        assertEquals(trigger, alarms.getAlarms().getTrigger());

        jclient.Alarms bound = alarms.getAlarms();
        alarms.destroy();
        // A second destroy is tolerated; afterwards the previously bound Alarms is disabled and
        // the context holds none.
        alarms.destroy();
        assertTrue(bound.hasDisabledAlarm());
        assertNull(alarms.getAlarms());
        assertTrue(context.getAlarms().isEmpty());
    }

    @Test
    public void recordSupportTakesEquitiesAndIndexes() {
        AbstractRecordSupport support = new AbstractRecordSupport() {
            @Override
            public boolean supportsRecord(Instrument instrument) {
                return isEligible(instrument);
            }
        };
        // Indexes are eligible, but options, instruments with a null symbol and a null instrument
        // are not.
        assertTrue(support.supportsRecord(new Instrument("SPX", "CBOE", Instrument.AssetClass.INDEX)));
        assertFalse(support.supportsRecord(new Instrument("SPX C4000", "CBOE", Instrument.AssetClass.OPTION)));
        assertFalse(support.supportsRecord(new Instrument(null, "NYSE", Instrument.AssetClass.EQUITY)));
        assertFalse(support.supportsRecord(null));
    }

    @Test
    public void subscriptionBaseDescribesSubscriber() {
        QuoteSubscriptionBase plain = new QuoteSubscriptionBase() {
        };
        // A plain subscriber is described by its class name alone; it defaults to two top quotes
        // and no keep-alive.
        assertEquals(plain.getClass().getName(), QuoteSubscriptionBase.describeSubscriber(plain));
        assertEquals(2, plain.getTopQuotes().size());
        assertFalse(plain.keepAliveAllowed());

        class Paged extends QuoteSubscriptionBase implements ContainerSubscriber {
            public RowContainer getContainer() {
                // The lambda implements PageContainer and supplies the page text "P" appended by
                // describeSubscriber.
                return (PageContainer) () -> "P";
            }
        }
        Paged paged = new Paged();
        assertEquals(Paged.class.getName() + " [page=P]", QuoteSubscriptionBase.describeSubscriber(paged));
    }
}
