/*
 * Exercises MarketDepthTableModel through a Session, an ISLAND depth instrument and an NYSE quote
 * instrument for the same conid. Each test builds bid and ask models, pushes data into the
 * instruments' records or the session's order manager, then reads rows on the Swing event thread.
 * Rows arrive asynchronously, so rows polls until the expected price string appears and stays
 * waits a fixed time before checking that nothing arrived.
 */
package feature.integratedticket.marketdepth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.Test;

import jbook.BookTableModel;
import jbook.DepthLevel;

import jccp.MarketDataType;

import jclient.Contract;
import jclient.Instrument;
import jclient.MarketDataSubscription;
import jclient.Order;
import jclient.Session;
import jclient.record.FieldSet;

import jcolumn.Layout;

import jfix.FixOrderState;
import jfix.SecurityType;

import jtscomponents.wintab.WintabColorSchemaStyle;

import trader.common.TicketContext;
import trader.common.quote.QuoteTable;

public class MarketDepthTableModelTest {
    private final Session session = new Session();
    /**
     * Same conid 7 on two exchanges; their labels appear in rows as "IBM@ISLAND" and "IBM@NYSE".
     */
    private final Instrument book = new Instrument(session, 7, "IBM", "ISLAND", SecurityType.PRICE_FILTERED, false);
    private final Instrument quote = new Instrument(session, 7, "IBM", "NYSE", null, false);
    private final QuoteTable quotes = new QuoteTable();

    public MarketDepthTableModelTest() {
        // Every test starts with a deep subscription of 10 on the book and deep book on; the
        // construction test switches deep book off before building.
        book.getMarketData().add(new MarketDataSubscription(MarketDataType.DEEP, 10));
        session.getSettings().getBookSettings().setDeepBook(true);
    }

    private MarketDepthTableModel model(char side, WintabColorSchemaStyle schema, Instrument... levels) {
        Set<Instrument> rows = new LinkedHashSet<>(List.of(book, quote));
        // The side character selects the half of the book; the tests name models built with '2'
        // bids and those built with '1' asks.
        return new MarketDepthTableModel(new TicketContext(book, true), book, Set.of(levels), rows,
                new FieldSet<>(), new FieldSet<>(), new Layout("Price"), side, true, session.getOrderManager(),
                session.getSettings().getBookSettings(), quotes, schema);
    }

    private static DepthLevel level(String mm, double price, int size) {
        return new DepthLevel(mm, price, size, true, 1);
    }

    /** Reads the rows on the event thread until their prices are the expected ones, for up to 3 s. */
    private static List<DepthRow> rows(BookTableModel model, String expected) throws Exception {
        long end = System.currentTimeMillis() + 3000;
        List<DepthRow> rows = read(model);
        // Polls every 20 ms up to a 3000 ms deadline; the final assert then fails with the last
        // prices seen if they never matched.
        while (!prices(rows).equals(expected) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            rows = read(model);
        }
        assertEquals(expected, prices(rows));
        return rows;
    }

    /** Where rows must stay absent: waits past the batch and the throttle, then checks the prices. */
    private static void stays(BookTableModel model, String expected) throws Exception {
        Thread.sleep(450);
        assertEquals(expected, prices(read(model)));
    }

    private static List<DepthRow> read(BookTableModel model) throws Exception {
        List<DepthRow> rows = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> model.forEach(r -> rows.add((DepthRow) r)));
        return rows;
    }

    private static String prices(List<DepthRow> rows) {
        StringBuilder sb = new StringBuilder();
        for (DepthRow row : rows) {
            // An order row is marked with "o", e.g. "10.2o 10.0"; the trim drops the trailing
            // space, and an empty model yields "".
            sb.append(row.getPrice()).append(row instanceof OrderRow ? "o " : " ");
        }
        return sb.toString().trim();
    }

    @Test
    public void constructionSubscribesLevelDepthAndQuoteTargets() {
        // With deep book off, the expected priorities are 8 on the quote table and the quote
        // record, 6 on the book's depth record and 0 on the book's quote record.
        session.getSettings().getBookSettings().setDeepBook(false);
        model('2', WintabColorSchemaStyle.DEFAULT, quote);
        assertEquals(8, quotes.getTopDataPriority());
        assertEquals(8, quote.getQuoteRecord().getPriority());
        assertEquals(6, book.getDepthRecord().getPriority());
        assertEquals(0, book.getQuoteRecord().getPriority());
    }

    @Test
    public void quoteUpdatesGiveOneRowPerSide() throws Exception {
        MarketDepthTableModel bids = model('2', WintabColorSchemaStyle.DEFAULT);
        MarketDepthTableModel asks = model('1', WintabColorSchemaStyle.DEFAULT);
        // As the test reads it, 10.0 with size 300 becomes the bid row and 10.5 with size 200 the
        // ask row.
        quote.getQuoteRecord().updateQuote(10.0, 300, 10.5, 200);
        assertEquals("IBM@NYSE", rows(bids, "10.0").get(0).getLabel());
        rows(asks, "10.5");
        // A Double.MAX_VALUE bid with size 0 removes the bid row while the ask moves to 10.4.
        quote.getQuoteRecord().updateQuote(Double.MAX_VALUE, 0, 10.4, 100);
        rows(bids, "");
        rows(asks, "10.4");
    }

    @Test
    public void depthUpdatesGiveOneRowPerLevel() throws Exception {
        MarketDepthTableModel bids = model('2', WintabColorSchemaStyle.DEFAULT);
        // The two empty labels differ only in the flag after the size, and only the level with
        // false shows "IBM@ISLAND"; that level's false and 4 come back as isActive and rank.
        book.getDepthRecord().update(new DepthLevel[] {
            new DepthLevel("NSDQ", 10.0, 100, true, 3), new DepthLevel("", 9.5, 50, false, 4),
            new DepthLevel("", 9.0, 20, true, 5)
        }, new DepthLevel[0]);
        List<DepthRow> rows = rows(bids, "10.0 9.5 9.0");
        assertEquals("NSDQ", rows.get(0).getLabel());
        assertEquals("IBM@ISLAND", rows.get(1).getLabel());
        assertEquals("", rows.get(2).getLabel());
        assertEquals(10, rows.get(1).getTotal());
        assertEquals(1, rows.get(1).getIndex());
        assertEquals(4, rows.get(1).getRank());
        assertFalse(rows.get(1).isActive());
        // two updates inside one batch: only the later rows are shown
        book.getDepthRecord().update(new DepthLevel[] {level("A", 9.0, 1)}, new DepthLevel[0]);
        book.getDepthRecord().update(new DepthLevel[] {level("B", 8.0, 2), level("C", 7.0, 3)}, new DepthLevel[0]);
        rows(bids, "8.0 7.0");
        book.getDepthRecord().clear();
        rows(bids, "");
    }

    @Test
    public void rowsAreSortedPerSideWithCumulativeSizeAverageAndBands() throws Exception {
        MarketDepthTableModel bids = model('2', WintabColorSchemaStyle.DEFAULT);
        MarketDepthTableModel asks = model('1', WintabColorSchemaStyle.ALTERNATE);
        DepthLevel[] levels = {level("A", 10.5, 50), level("B", 10.0, 100), level("C", 11.0, 10),
            level("D", 10.0, 40), level("E", 12.0, 1), level("F", 13.0, 1), level("G", 14.0, 1)};
        book.getDepthRecord().update(levels, levels);
        // Bids sort by descending price and asks by ascending, with both 10.0 rows kept.
        rows(bids, "14.0 13.0 12.0 11.0 10.5 10.0 10.0");
        List<DepthRow> askRows = rows(asks, "10.0 10.0 10.5 11.0 12.0 13.0 14.0");
        // Cumulative size sums down the asks: B 100, then D 40 to 140, then A 50 to 190. The
        // average weights each price by its size: (10.0*100 + 10.0*40 + 10.5*50) / 190 is about
        // 10.13.
        assertEquals(100, askRows.get(0).getCumulative());
        assertEquals(190, askRows.get(2).getCumulative());
        assertEquals((1000 + 400 + 525) / 190.0, askRows.get(2).getAverage(), 1e-9);
        int[] bands = new int[askRows.size()];
        for (int i = 0; i < bands.length; i++) {
            bands[i] = askRows.get(i).getColorIndex();
            assertEquals(BookTableModel.ALTERNATE_LEVEL_COLORS[bands[i]], asks.getRowColor(i));
        }
        // equal prices share a band; the index wraps at the four alternate colours
        assertEquals("[0, 0, 1, 2, 3, 0, 1]", java.util.Arrays.toString(bands));
        // In the default schema the fifth distinct bid price, 10.5, takes index 4, so no wrap has
        // happened there.
        assertEquals(BookTableModel.DEFAULT_LEVEL_COLORS[4], bids.getRowColor(4));
        assertEquals(BookTableModel.ALTERNATE_BASE_COLOR, asks.getBaseColor());
    }

    @Test
    public void priceFilterHidesRowsBeyondTheReferencePerSide() throws Exception {
        MarketDepthTableModel bids = model('2', WintabColorSchemaStyle.DEFAULT);
        MarketDepthTableModel asks = model('1', WintabColorSchemaStyle.DEFAULT);
        // Reference price 100.0 with the filter enabled but not yet active leaves every bid row.
        book.getQuoteRecord().setPrice(100.0);
        session.getSettings().getBookSettings().setPriceFilterEnabled(true);
        DepthLevel[] levels = {level("A", 100.5, 1), level("B", 100.0, 1), level("C", 99.5, 1)};
        book.getDepthRecord().update(levels, levels);
        rows(bids, "100.5 100.0 99.5");
        session.getSettings().getBookSettings().setPriceFilterActive(true);
        // The levels are sent again after the filter is made active; then bids keep prices at or
        // above 100.0 and asks keep those at or below it.
        book.getDepthRecord().update(levels, levels);
        rows(bids, "100.5 100.0");
        rows(asks, "99.5 100.0");
        // The test expects the NYSE bid of 90.0 to show even though it lies below the reference.
        quote.getQuoteRecord().updateQuote(90.0, 1, 110.0, 1);
        rows(bids, "100.5 100.0 90.0");
        // A NaN reference lifts the filter, and 99.5 returns after the next depth update.
        book.getQuoteRecord().setPrice(Double.NaN);
        book.getDepthRecord().update(levels, levels);
        rows(bids, "100.5 100.0 99.5 90.0");
    }

    private Order order(char side, double price, FixOrderState state) {
        // Uses conid 7 so the order belongs with the book, and adds it to the same order manager
        // the models were given.
        Order order = new Order(1, 2, new Contract(7, "IBM", "STK", "ISLAND", null));
        order.setSide(side);
        order.setLimitPrice(price);
        order.setQuantity(5);
        order.setFixState(state);
        session.getOrderManager().addOrder(order);
        return order;
    }

    @Test
    public void attachedModelShowsTheWorkingOrdersOfItsSide() throws Exception {
        MarketDepthTableModel bids = model('2', WintabColorSchemaStyle.DEFAULT);
        MarketDepthTableModel asks = model('1', WintabColorSchemaStyle.DEFAULT);
        book.getDepthRecord().update(new DepthLevel[] {level("A", 10.0, 1)}, new DepthLevel[] {level("A", 11.0, 1)});
        Order buy = order('1', 10.2, FixOrderState.WORKING);
        order('2', 9.8, FixOrderState.WORKING);
        order('5', 11.2, FixOrderState.WORKING);
        order('1', 9.9, FixOrderState.FILLED);
        order('1', 9.7, FixOrderState.INITIAL);
        rows(bids, "10.0");
        SwingUtilities.invokeAndWait(() -> {
            bids.setAttached(true);
            asks.setAttached(true);
        });
        // Once attached, bids show only the WORKING side '1' order at 10.2, sorted in with the
        // levels; the FILLED and INITIAL ones stay out, and only the order row is highlighted.
        rows(bids, "10.2o 10.0");
        assertTrue(bids.isHighlightedRow(0));
        assertFalse(bids.isHighlightedRow(1));
        // Asks take the WORKING orders of sides '2' and '5' and sort them ascending with the 11.0
        // level.
        rows(asks, "9.8o 11.0 11.2o");
        order('1', 9.6, FixOrderState.WORKING);
        rows(bids, "10.2o 10.0 9.6o");
        buy.setFixState(FixOrderState.FILLED);
        buy.notifyChanged();
        // Setting FILLED and calling notifyChanged removes the 10.2 row.
        rows(bids, "10.0 9.6o");
        SwingUtilities.invokeAndWait(() -> bids.setAttached(false));
        rows(bids, "10.0");
        order('1', 9.5, FixOrderState.WORKING);
        // Once detached, order rows go and later orders stay out.
        stays(bids, "10.0");
    }

    @Test
    public void destroyedModelGetsNoMoreUpdates() throws Exception {
        MarketDepthTableModel bids = model('2', WintabColorSchemaStyle.DEFAULT, quote);
        SwingUtilities.invokeAndWait(() -> bids.setAttached(true));
        quote.getQuoteRecord().updateQuote(10.0, 300, 10.5, 200);
        rows(bids, "10.0");
        bids.destroy();
        assertEquals(0, bids.getRowCount());
        quote.getQuoteRecord().updateQuote(10.1, 300, 10.5, 200);
        book.getDepthRecord().update(new DepthLevel[] {level("A", 10.0, 1)}, new DepthLevel[0]);
        order('1', 9.6, FixOrderState.WORKING);
        stays(bids, "");
        // After destroy, the quote and depth records are back at priority 0.
        assertEquals(0, quote.getQuoteRecord().getPriority());
        assertEquals(0, book.getDepthRecord().getPriority());
    }
}
