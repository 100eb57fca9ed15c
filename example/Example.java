import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import feature.integratedticket.marketdepth.DepthRow;
import feature.integratedticket.marketdepth.MarketDepthTableModel;

import jattrib.attribs.hedging.HedgingTypeEnum;
import jattrib.attribs.holder.OrderTypeHolder;

import jbook.DepthLevel;
import jbook.DepthSettings;

import jccp.MarketDataType;

import jclient.Client;
import jclient.ClientOrder;
import jclient.ClientServices;
import jclient.ComboInfo;
import jclient.Contract;
import jclient.Instrument;
import jclient.MarketDataSubscription;
import jclient.Order;
import jclient.QuoteEntry;
import jclient.RecordNotifier;
import jclient.Session;
import jclient.TradingClient;
import jclient.order.ChildOrders;
import jclient.record.AverageDailyVolumeSchedule;
import jclient.record.FieldSet;
import jclient.record.GroupHandler;
import jclient.record.MarketRecord;
import jclient.record.QuoteRecord;
import jclient.record.QuoteViewManager;
import jclient.record.RecordGroup;
import jclient.record.SubscriptionManager;
import jclient.record.TopDataRejectUnit;
import jclient.version.VersionChecker;
import jclient.version.VersionServer;

import jcolumn.Layout;

import jfix.FixEvent;
import jfix.FixOrderState;
import jfix.FixSides;
import jfix.SecurityType;

import jmarketrules.MarketRules;

import jmdclient.PriceSizeChange;

import jsetting.DisplayType;
import jsetting.OrderDefaultLink;

import jtscomponents.wintab.WintabColorSchemaStyle;

import jutils.TimeValue;

import trader.alert.data.Alert;
import trader.alert.data.AlertList;
import trader.alert.data.AlertManager;
import trader.alert.data.AnyTradeFilter;
import trader.alert.data.DeleteTimeout;
import trader.alert.data.TimeAlert;
import trader.alert.data.TradeCondition;
import trader.booktrader.DeepExchangeSelectorModel;
import trader.common.ExchangeEntry;
import trader.common.TicketContext;
import trader.common.quote.QuoteTable;

/**
 * Runs the main jobs of each area of the library on made input, doing the caller's and the
 * server's part, and prints what comes back, one short section per area.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "  log %4$s: %5$s%n");
        versionChecker();
        childOrders();
        depthSelection();
        alerts();
        marketRecords();
        marketDepth();
        System.exit(0);
    }

    static void section(String title) {
        System.out.println();
        System.out.println("== " + title);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    static void versionChecker() throws InterruptedException {
        section("Version checker");
        VersionChecker checker = new VersionChecker("9.12", new VersionServer("10.2"));
        Client.setReady(true);
        checker.start();
        await(() -> Client.getEventHub().listenerCount() == 1);
        Client.getEventHub().fire(new FixEvent("A"));
        await(() -> checker.isUpdateAvailable() != null);
        System.out.println("running 9.12, the server's latest is 10.2: update available " + checker.isUpdateAvailable());
        checker.reset(100);
        System.out.println("reset: pending " + checker.isResetPending());
        await(() -> !checker.isResetPending());
        System.out.println("reset done: pending " + checker.isResetPending());
    }

    static ClientOrder order(int key, String type, HedgingTypeEnum hedgingType) {
        ClientOrder order = new ClientOrder(key, 5000 + key, new Contract(501, "XYZ", "STK", "SMART", null));
        order.attributes().set(OrderTypeHolder.INSTANCE, type);
        if (hedgingType != null) {
            order.attributes().setHedgingType(hedgingType);
            order.attributes().setHedged(true);
        }
        return order;
    }

    static void childOrders() {
        section("Child orders");
        ClientOrder parent = order(1, OrderTypeHolder.LIMIT, null);
        parent.setSide(FixSides.BUY);
        ChildOrders kids = new ChildOrders(parent);
        ClientOrder limit = order(2, OrderTypeHolder.LIMIT, null);
        kids.attachChild(limit);
        kids.attachChild(order(3, OrderTypeHolder.MARKET, HedgingTypeEnum.BRACKET));
        kids.addDraft(order(4, OrderTypeHolder.LIMIT, null));
        kids.addOco(order(5, OrderTypeHolder.LIMIT, null));
        System.out.println("attached " + kids.getChildCount() + " children: group " + limit.attributes().getOcaGroup()
                + ", side " + limit.getSide() + " under side " + parent.getSide() + "; drafts " + kids.getDraftCount()
                + ", oco " + kids.getOcoCount() + ", limit children " + kids.countChildren(ChildOrders.limitMatcher)
                + ", bracket child key " + kids.findChild(ChildOrders.bracketMatcher).getKey().id());
        ClientServices.instance().trading().settings().setDefaultLink(parent.getContract().toString(), null, null,
                new OrderDefaultLink((kinds, hedgeType) -> System.out.println("order defaults: kinds "
                        + Arrays.toString(kinds) + ", hedge type " + hedgeType)));
        kids.updateOrderDefaults();
        kids.detachChild(limit);
        System.out.println("limit child detached: " + kids.getChildCount() + " left");
    }

    static void depthSelection() throws Exception {
        section("Depth exchange selection");
        TradingClient.getInstance().getSecDefBatch().define(new Contract(100, "IBM", "STK", "ARCA", null),
                new Contract(100, "IBM", "STK", "NYSE", null));
        DeepExchangeSelectorModel model = new DeepExchangeSelectorModel() {
            protected void onChanged() {
                notifyListeners();
            }

            protected void onEntryAdded(ExchangeEntry entry) {
            }

            protected void onEntryRemoved(ExchangeEntry entry) {
            }

            protected void onEntryUpdated(ExchangeEntry entry) {
            }
        };
        model.addListener((top, deep, topConids, deepConids, bookData, depthData) -> System.out.println(
                "  listener: top " + top + ", deep " + deep + ", deep set " + deepConids));
        System.out.println("select IBM on SMART, ARCA, NYSE (resolved in one batch by the server):");
        EventQueue.invokeAndWait(() -> model.select(new Contract(100, "IBM", "STK", "SMART", Arrays.asList("SMART", "ARCA", "NYSE"))));
        for (int i = 0; i < 2; i++) {
            EventQueue.invokeAndWait(() -> { });
        }
        EventQueue.invokeAndWait(() -> model.prepareEntries(true));
        System.out.println("entries, with the aggregate one: " + model);
    }

    static String names(AlertList list) {
        List<String> names = new ArrayList<String>();
        list.forEachAlert(alert -> names.add(alert.getName()));
        return names.toString();
    }

    static void alerts() throws Exception {
        section("Alerts");
        AlertManager manager = new AlertManager();
        TimeAlert time = new TimeAlert();
        time.parseValue("20240105 14:30:00");
        Alert timed = new Alert("At 14:30", time);
        Alert trade = new Alert("Any Trade (AutoAlert)", new TradeCondition(true));
        manager.addAlert(timed);
        manager.addAlert(trade);
        // The server's part: it triggers the timed alert, kept (never deleted) and so no longer armed.
        timed.setDeleteTimeout(DeleteTimeout.VALUES[4]);
        timed.trigger(time.getTime());
        EventQueue.invokeAndWait(() -> { });
        AlertList list = manager.getAlerts();
        System.out.println("all " + names(list.filter(AlertList.ALL_FILTER)) + ", active " + names(list.filter(AlertList.ACTIVE_FILTER))
                + ", any trade " + names(list.filter(new AnyTradeFilter())));
        StringBuffer fix = new StringBuffer();
        time.encode(fix, false);
        System.out.println("time condition '" + time.getLongDescription() + "', encoded " + fix.toString().replace('\u0001', '|'));
        trade.setDeleteTimeout(DeleteTimeout.INSTANT);
        trade.trigger(new TimeValue());
        System.out.println("any trade alert triggered with an instant delete timeout: deleted " + (manager.findAlert(trade) == null));
    }

    static void marketRecords() {
        section("Market records");
        Session session = new Session();
        session.setState(Session.State.ACTIVE);
        RecordNotifier notifier = new RecordNotifier(session);
        AverageDailyVolumeSchedule schedule = new AverageDailyVolumeSchedule(notifier);
        schedule.addSample(100, 400, 700, 1000, 0, 0);
        System.out.println(schedule + "; average at 850: " + schedule.getAverageAt(850000));
        QuoteRecord quote = new QuoteRecord(new Contract(8314, "IBM", "STK", "NYSE", null), new MarketRules());
        quote.set(QuoteRecord.Field.LAST, 101.5);
        MarketRecord record = MarketRecord.create(notifier, quote);
        System.out.println(record.getClass().getSimpleName() + ": last " + record.getLastPriceText());

        SubscriptionManager manager = new SubscriptionManager((bids, asks) -> System.out.println("  rejects " + bids + asks));
        RecordNotifier lead = new RecordNotifier(session, "IBM.1");
        List<RecordNotifier> records = List.of(lead, new RecordNotifier(session, "IBM.2"));
        Map<String, QuoteEntry> quotes = new TreeMap<>(Map.of("ARCA", new QuoteEntry()));
        GroupHandler handler = new GroupHandler(new RecordGroup(records, lead, quotes), manager, 60000);
        handler.onChange(new PriceSizeChange(true, true), 101, 201, 1);
        System.out.println("group update 101 x 201: IBM.2 " + records.get(1).getReferencePrice() + " x "
                + records.get(1).getSize());
        Instrument ibm = new Instrument("IBM", "SMART", Instrument.AssetClass.EQUITY, session, null);
        ibm.setQuote(quote);
        System.out.println("the server rejects IBM's top data, which is ready:");
        manager.topDataRejected(new ArrayList<>(List.of(new TopDataRejectUnit(ibm, "7,3"))), new ArrayList<>(), false);

        QuoteViewManager views = new QuoteViewManager(new Instrument("IBM", "NYSE", Instrument.AssetClass.EQUITY, session, null));
        System.out.println("quote views: " + views.getBook() + " " + views.getDepthView());
        views.destroy();
        QuoteViewManager combo = new QuoteViewManager(new Instrument("FC", "SMART", Instrument.AssetClass.OPTION, session,
                new ComboInfo(false, 0.05, null, 0)));
        combo.initFormatters();
        System.out.println("combo with factor 0.05: 1.2345 shows " + combo.getPriceFormatter().format(1.2345));
        combo.setDisplayType(DisplayType.COMBO);
        System.out.println("combo display: " + combo.getBook());
    }

    static void marketDepth() throws Exception {
        section("Market depth table");
        Session session = new Session();
        DepthSettings settings = session.getSettings().getBookSettings();
        settings.setDeepBook(true);
        Instrument book = new Instrument(session, 8314, "IBM", "ISLAND", SecurityType.PRICE_FILTERED, false);
        book.getMarketData().add(new MarketDataSubscription(MarketDataType.DEEP, 10));
        Instrument quote = new Instrument(session, 8314, "IBM", "NYSE", null, false);
        MarketDepthTableModel bids = new MarketDepthTableModel(new TicketContext(book, true), book, Set.of(quote),
                new LinkedHashSet<>(List.of(book, quote)), new FieldSet<>(), new FieldSet<>(), new Layout("Exch", "Price", "Size"),
                '2', true, session.getOrderManager(), settings, new QuoteTable(), WintabColorSchemaStyle.DEFAULT);
        // The server's part: a quote and the book's levels.
        quote.getQuoteRecord().updateQuote(100.0, 300, 100.6, 200);
        book.getDepthRecord().update(new DepthLevel[] {
            new DepthLevel("NSDQ", 100.0, 100, true, 1), new DepthLevel("ARCA", 99.5, 70, true, 2)
        }, new DepthLevel[] {new DepthLevel("NSDQ", 100.5, 80, true, 1)});
        printRows("bids", bids);
        Order buy = new Order(1, 101, new Contract(8314, "IBM", "STK", "ISLAND", null));
        buy.setSide('1');
        buy.setLimitPrice(99.8);
        buy.setQuantity(100);
        buy.setFixState(FixOrderState.WORKING);
        session.getOrderManager().addOrder(buy);
        EventQueue.invokeAndWait(() -> bids.setAttached(true));
        printRows("attached, with a buy order at 99.8: bids", bids);
        bids.destroy();
        System.out.println("destroyed: depth priority " + book.getDepthRecord().getPriority());
    }

    /** Waits for the model's batched updates on the event thread, then prints its rows. */
    static void printRows(String title, MarketDepthTableModel model) throws Exception {
        Thread.sleep(450);
        EventQueue.invokeAndWait(() -> {
            System.out.println(title + ":");
            for (int i = 0; i < model.getRowCount(); i++) {
                DepthRow row = (DepthRow) model.getRow(i);
                System.out.printf("  %-10s %7.2f x %-4d cum %-4d avg %8.3f band %d%n", model.isHighlightedRow(i) ? "order"
                        : row.getLabel(), row.getPrice(), row.getSize(), row.getCumulative(), row.getAverage(), row.getColorIndex());
            }
        });
    }
}
