import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import feature.integratedticket.marketdepth.DepthRow;
import feature.integratedticket.marketdepth.MarketDepthTableModel;

import jbook.DepthLevel;
import jbook.DepthSettings;

import jccp.MarketDataType;

import jclient.Client;
import jclient.Contract;
import jclient.Instrument;
import jclient.MarketDataSubscription;
import jclient.Order;
import jclient.Session;
import jclient.record.FieldSet;
import jclient.version.VersionChecker;
import jclient.version.VersionServer;

import jcolumn.Layout;

import jfix.FixEvent;
import jfix.FixOrderState;
import jfix.SecurityType;

import jtscomponents.wintab.WintabColorSchemaStyle;

import trader.common.TicketContext;
import trader.common.quote.QuoteTable;

/**
 * Runs each job of the library on made input, doing the caller's and the server's part, and prints
 * what each job gives back, one section per area.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        versionChecker();
        marketDepth();
        System.exit(0);
    }

    static void section(String title) {
        System.out.println();
        System.out.println("== " + title);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    static void versionChecker() throws InterruptedException {
        section("Version checker");
        VersionServer server = new VersionServer("10.2");
        VersionChecker checker = new VersionChecker("9.12", server);
        Client.setReady(false);
        checker.start();
        Thread.sleep(200);
        System.out.println("not ready: listeners " + Client.getEventHub().listenerCount()
                + ", checked " + checker.isUpdateAvailable());
        Client.setReady(true);
        await(() -> Client.getEventHub().listenerCount() == 1);
        System.out.println("ready: listeners " + Client.getEventHub().listenerCount());
        Client.getEventHub().fire(new FixEvent("A"));
        await(() -> checker.isUpdateAvailable() != null);
        System.out.println("first event: running 9.12, server 10.2, update available " + checker.isUpdateAvailable()
                + ", listeners " + Client.getEventHub().listenerCount());
        server.setLatestRelease("9.12");
        Client.getEventHub().fire(new FixEvent("0"));
        Thread.sleep(100);
        System.out.println("second event: no second check, update available still " + checker.isUpdateAvailable());
        checker.reset(100);
        System.out.println("reset pending " + checker.isResetPending());
        await(() -> !checker.isResetPending());
        System.out.println("reset done, pending " + checker.isResetPending());
        checker.start();
        await(() -> Client.getEventHub().listenerCount() == 1);
        Client.getEventHub().fire(new FixEvent("A"));
        await(() -> !checker.isUpdateAvailable());
        System.out.println("restart: server answers the running 9.12, update available " + checker.isUpdateAvailable());
    }

    static void marketDepth() throws Exception {
        section("Market depth table");
        Session session = new Session();
        DepthSettings settings = session.getSettings().getBookSettings();
        settings.setDeepBook(true);
        Instrument book = new Instrument(session, 8314, "IBM", "ISLAND", SecurityType.PRICE_FILTERED, false);
        book.getMarketData().add(new MarketDataSubscription(MarketDataType.DEEP, 10));
        Instrument quote = new Instrument(session, 8314, "IBM", "NYSE", null, false);
        TicketContext ctx = new TicketContext(book, true);
        Set<Instrument> levels = Set.of(quote);
        Set<Instrument> rows = new LinkedHashSet<>(List.of(book, quote));
        QuoteTable quotes = new QuoteTable();
        MarketDepthTableModel bids = new MarketDepthTableModel(ctx, book, levels, rows, new FieldSet<>(),
                new FieldSet<>(), new Layout("Exch", "Price", "Size"), '2', true, session.getOrderManager(),
                settings, quotes, WintabColorSchemaStyle.DEFAULT);
        MarketDepthTableModel asks = new MarketDepthTableModel(ctx, book, levels, rows, new FieldSet<>(),
                new FieldSet<>(), new Layout("Exch", "Price", "Size"), '1', true, session.getOrderManager(),
                settings, quotes, WintabColorSchemaStyle.ALTERNATE);
        System.out.println("subscribed: depth of " + book.getLabel() + " at " + book.getDepthRecord().getPriority()
                + ", quotes of " + quote.getLabel() + " at " + quote.getQuoteRecord().getPriority()
                + " (level), top data at " + quotes.getTopDataPriority());

        quote.getQuoteRecord().updateQuote(100.0, 300, 100.6, 200);
        book.getDepthRecord().update(new DepthLevel[] {
            new DepthLevel("NSDQ", 100.0, 100, true, 1), new DepthLevel("", 99.5, 50, false, 2),
            new DepthLevel("ARCA", 99.5, 70, true, 3)
        }, new DepthLevel[] {
            new DepthLevel("NSDQ", 100.5, 80, true, 1), new DepthLevel("ARCA", 101.0, 40, true, 2)
        });
        printRows("bids", bids);
        printRows("asks", asks);

        book.getQuoteRecord().setPrice(100.0);
        settings.setPriceFilterEnabled(true);
        settings.setPriceFilterActive(true);
        book.getDepthRecord().update(book.getDepthRecord().getBook().getBids().getLevels(), new DepthLevel[] {
            new DepthLevel("NSDQ", 100.0, 60, true, 1), new DepthLevel("ARCA", 101.0, 40, true, 2)
        });
        printRows("price filter at 100: bids", bids);
        printRows("price filter at 100: asks", asks);

        Order buy = order(session, 1, '1', 99.8, FixOrderState.WORKING);
        Order sell = order(session, 2, '2', 100.8, FixOrderState.WORKING);
        Order filled = order(session, 3, '1', 99.9, FixOrderState.FILLED);
        bids.setAttached(true);
        asks.setAttached(true);
        printRows("attached (buy 99.8, sell 100.8, filled buy 99.9): bids", bids);
        printRows("attached: asks", asks);
        buy.setFixState(FixOrderState.FILLED);
        buy.notifyChanged();
        printRows("buy filled: bids", bids);

        bids.destroy();
        quote.getQuoteRecord().updateQuote(100.1, 500, 100.6, 200);
        printRows("destroyed, then a quote update: bids", bids);
        System.out.println("depth subscribers left at priority " + book.getDepthRecord().getPriority()
                + " (asks model still subscribed)");
        asks.destroy();
        System.out.println("both destroyed: depth priority " + book.getDepthRecord().getPriority()
                + ", quote priority " + quote.getQuoteRecord().getPriority());
    }

    static Order order(Session session, int id, char side, double price, FixOrderState state) {
        Order order = new Order(id, 100 + id, new Contract(8314, "IBM", "STK", "ISLAND", null));
        order.setSide(side);
        order.setLimitPrice(price);
        order.setQuantity(100);
        order.setFixState(state);
        session.getOrderManager().addOrder(order);
        return order;
    }

    /** Waits for the model's batched updates on the event thread, then prints its rows. */
    static void printRows(String title, MarketDepthTableModel model) throws Exception {
        Thread.sleep(450);
        SwingUtilities.invokeAndWait(() -> {
            System.out.println(title + ":");
            for (int i = 0; i < model.getRowCount(); i++) {
                DepthRow row = (DepthRow) model.getRow(i);
                System.out.printf("  %-10s %7.2f x %-4d cum %-4d avg %8.3f band %d #%06x%n",
                        model.isHighlightedRow(i) ? "order" : row.getLabel(), row.getPrice(), row.getSize(),
                        row.getCumulative(), row.getAverage(), row.getColorIndex(),
                        model.getRowColor(i).getRGB() & 0xffffff);
            }
        });
    }
}
