import java.awt.EventQueue;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import javax.swing.SwingUtilities;

import feature.integratedticket.marketdepth.DepthRow;
import feature.integratedticket.marketdepth.MarketDepthTableModel;
import feature.market.Book;
import feature.market.MarketBook;

import iserver.ServerContext;

import jattrib.AttribContext;
import jattrib.attribs.ChildHedgeOrder;
import jattrib.attribs.TrailingKeyAttrib;
import jattrib.attribs.hedging.HedgingTypeEnum;
import jattrib.attribs.holder.LimitPriceHolder;
import jattrib.attribs.holder.OrderTypeHolder;
import jattrib.attribs.scale.UseParentTradePrice;

import jbook.DepthLevel;
import jbook.DepthSettings;

import jccp.MarketDataType;

import jclient.AlertECTriggerable;
import jclient.BookRecord;
import jclient.BookViewSubscriber;
import jclient.Client;
import jclient.ClientOrder;
import jclient.ClientServices;
import jclient.ClientSession;
import jclient.ComboInfo;
import jclient.ContainerSubscriber;
import jclient.Contract;
import jclient.ContractDetails;
import jclient.DepthRecord;
import jclient.IRecObservable;
import jclient.InfoPane;
import jclient.Instrument;
import jclient.MarketDataSubscription;
import jclient.MergerTerms;
import jclient.Order;
import jclient.OrderMatcher;
import jclient.OrderServer;
import jclient.OrderSources;
import jclient.PageContainer;
import jclient.QuoteEntry;
import jclient.RecordNotifier;
import jclient.Session;
import jclient.TableRow;
import jclient.TopView;
import jclient.TradingClient;
import jclient.VolumeFormatType;
import jclient.order.ChildOrders;
import jclient.record.AbstractRecordSupport;
import jclient.record.AlarmsDelegate;
import jclient.record.AverageDailyVolumeSchedule;
import jclient.record.ChangeMode;
import jclient.record.FieldCopier;
import jclient.record.FieldSet;
import jclient.record.GroupHandler;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;
import jclient.record.MarketRecord;
import jclient.record.QuoteRecord;
import jclient.record.QuoteRecord2;
import jclient.record.QuoteSubscriptionBase;
import jclient.record.QuoteViewManager;
import jclient.record.RecordChangeEnum;
import jclient.record.RecordChangeTracker;
import jclient.record.RecordContext;
import jclient.record.RecordDelegate;
import jclient.record.RecordGroup;
import jclient.record.RecordPriceUpdate;
import jclient.record.RecordSource;
import jclient.record.SnapshotSort;
import jclient.record.SnapshotState;
import jclient.record.SubscriptionManager;
import jclient.record.TopDataRejectUnit;
import jclient.record.TopDataStore;
import jclient.version.VersionChecker;
import jclient.version.VersionServer;

import jcolumn.Layout;

import jfix.FieldEntry;
import jfix.FixEvent;
import jfix.FixOrderState;
import jfix.FixSides;
import jfix.SecurityType;

import jmarketrules.MarketRules;

import jmdclient.PriceSizeChange;
import jmdclient.TopQuote;

import jsetting.DisplayType;
import jsetting.OrderDefaultLink;
import jsetting.SizeDisplayType;

import jtable.row.RowContainer;

import jtscomponents.wintab.WintabColorSchemaStyle;

import jutils.TimeValue;

import optionmodel.OptionPriceFormatter;

import trader.alert.data.Alert;
import trader.alert.data.AlertField;
import trader.alert.data.AlertList;
import trader.alert.data.AlertManager;
import trader.alert.data.AnyTradeFilter;
import trader.alert.data.ContractView;
import trader.alert.data.DeleteTimeout;
import trader.alert.data.MessageReader;
import trader.alert.data.SoundType;
import trader.alert.data.TWSActions;
import trader.alert.data.TimeAlert;
import trader.alert.data.TimeThresholdFilter;
import trader.alert.data.TradeCondition;
import trader.alert.data.ValidationException;
import trader.booktrader.DeepExchangeSelectorModel;
import trader.common.DepthSelectionListener;
import trader.common.ExchangeEntry;
import trader.common.InvalidValueException;
import trader.common.TicketContext;
import trader.common.quote.QuoteTable;

/**
 * Runs each job of the library on made input, doing the caller's and the server's part, and prints
 * what each job gives back, one section per area.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "  log %4$s: %5$s%n");
        versionChecker();
        childOrders();
        marketRecords();
        depthSelection();
        alerts();
        recordSubscriptions();
        quoteViews();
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

    static ClientOrder order(int key, String type) {
        ClientOrder order = new ClientOrder(key, 5000 + key, new Contract(501, "XYZ", "STK", "SMART", null));
        order.attributes().set(OrderTypeHolder.INSTANCE, type);
        return order;
    }

    static void childOrders() {
        section("Child orders");
        OrderServer server = new OrderServer();
        ClientServices.instance().trading().connect(server);
        ClientOrder parent = order(1, OrderTypeHolder.LIMIT);
        parent.setSide(FixSides.BUY);
        parent.attributes().set(LimitPriceHolder.INSTANCE, 10.5);
        ChildOrders kids = new ChildOrders(parent);
        ClientOrder limit = order(2, OrderTypeHolder.LIMIT);
        kids.attachChild(limit);
        ClientOrder[] hedges = new ClientOrder[4];
        for (HedgingTypeEnum type : HedgingTypeEnum.values()) {
            ClientOrder hedge = hedges[type.ordinal()] = order(3 + type.ordinal(), OrderTypeHolder.MARKET);
            hedge.attributes().setHedgingType(type);
            hedge.attributes().setHedged(true);
            kids.attachChild(hedge);
        }
        System.out.println("attach: " + kids.getChildCount() + " children; limit child: group " + limit.attributes().getOcaGroup()
                + " (" + ClientServices.instance().orders().ocaGroups().find(limit).size() + " registered), parent key "
                + limit.getParent().getKey().id() + ", side " + limit.getSide() + " under side " + parent.getSide());

        ClientOrder draft = order(7, OrderTypeHolder.LIMIT);
        ClientOrder filled = order(8, OrderTypeHolder.LIMIT);
        kids.addDraft(draft);
        kids.addDraft(filled);
        filled.setFixState(FixOrderState.FILLED);
        System.out.print("drafts: 2 added, 1 filled: " + kids.getDraftCount() + " left, group " + draft.attributes().getOcaGroup()
                + ", any unsent " + kids.anyDraftMatches(ChildOrders.marketMatcher));
        kids.removeDraft(draft);
        System.out.println("; after removeDraft " + kids.getDraftCount());

        ClientOrder oco = order(9, OrderTypeHolder.LIMIT);
        ClientOrder apiOco = order(10, OrderTypeHolder.LIMIT);
        apiOco.setSource(OrderSources.API);
        kids.addOco(oco);
        kids.addOco(apiOco);
        StringBuilder unlinked = new StringBuilder();
        kids.forEachUnlinked(o -> unlinked.append(o.getKey().id()));
        System.out.println("oco: group " + parent.attributes().getOcaGroup() + " on parent and api order, unlinked key "
                + unlinked + ", pending " + kids.isOcoPending() + ", tagged " + ChildOrders.isOcoTagged(oco) + ", parent owns it "
                + ChildOrders.isOcoOwned(parent) + ", tags " + ChildOrders.getOcoTag(limit) + " " + ChildOrders.getOcoTag(hedges[2]));
        StringBuilder visited = new StringBuilder();
        kids.forEachOco(o -> visited.append(' ').append(o.getKey().id()));
        System.out.println("oco: forEachOco visits keys" + visited);
        kids.pruneOco();
        kids.removeOco(oco);
        System.out.println("oco: after pruneOco, removeOco " + kids.getOcoCount() + " left, parent group "
                + parent.attributes().getOcaGroup());

        parent.attributes().set(LimitPriceHolder.INSTANCE, 10.6);
        AttribContext hedgeValues = new AttribContext();
        hedgeValues.set(UseParentTradePrice.INSTANCE, true);
        kids.applyToChildren(LimitPriceHolder.INSTANCE.getId(), hedgeValues);
        kids.applyAttribute(LimitPriceHolder.INSTANCE);
        ClientOrder bracket = hedges[HedgingTypeEnum.BRACKET.ordinal()];
        System.out.println("apply: limit child price " + limit.attributes().get(LimitPriceHolder.INSTANCE) + ", hedges use parent price "
                + kids.anyUsesParentPrice() + ", hedge child hedged flag dropped " + !hedges[0].attributes().has(ChildHedgeOrder.INSTANCE)
                + ", bracket child recalculated " + bracket.attributes().get(OrderTypeHolder.INSTANCE) + " "
                + bracket.attributes().get(LimitPriceHolder.INSTANCE));
        int[] changes = new int[1];
        limit.addObserver((o, arg) -> changes[0]++);
        kids.refreshChildren();
        kids.updateHedgeLinks();
        System.out.println("refresh: limit child told " + changes[0] + " change; hedge links: server " + server.getAcks());

        StringBuilder counts = new StringBuilder();
        for (OrderMatcher m : new OrderMatcher[] { ChildOrders.activeMatcher, ChildOrders.limitMatcher, ChildOrders.hedgeMatcher,
                ChildOrders.ocoMatcher, ChildOrders.trailingMatcher, ChildOrders.bracketMatcher, ChildOrders.pegMatcher,
                ChildOrders.stopMatcher, ChildOrders.marketMatcher }) {
            counts.append(' ').append(kids.countChildren(m));
        }
        System.out.println("queries: nine matchers count" + counts + "; first limit key " + kids.findChild(ChildOrders.limitMatcher).getKey().id()
                + ", hedges " + kids.filterChildren(ChildOrders.hedgeMatcher).size() + ", limit child " + kids.hasLimitChild()
                + ", any oco " + kids.matchesAny(ChildOrders.ocoMatcher));
        StringBuilder children = new StringBuilder();
        kids.forEachChild(o -> children.append(' ').append(o.getKey().id()));
        System.out.println("forEachChild visits keys" + children);
        kids.clearOcoState();
        System.out.println("oco: after clearOcoState " + kids.getOcoCount() + " left");

        parent.setFixState(FixOrderState.WORKING);
        ClientOrder trailing = hedges[HedgingTypeEnum.TRAILING.ordinal()];
        trailing.setFixState(FixOrderState.WORKING);
        kids.detachChild(trailing);
        kids.detachChild(limit);
        ClientOrder single = order(11, OrderTypeHolder.LIMIT);
        int key = single.trailingKeys().allocate();
        single.attributes().set(TrailingKeyAttrib.INSTANCE, key);
        ChildOrders singleKids = new ChildOrders(single);
        singleKids.attachChild(order(12, OrderTypeHolder.LIMIT));
        singleKids.detachChild(singleKids.getFirstChild());
        System.out.println("detach under a working parent: submitted trailing child kept " + kids.containsChild(trailing)
                + ", limit child kept " + kids.containsChild(limit) + "; last child of an unsent parent: trailing key " + key
                + " -> " + single.getTrailingKey());

        ClientServices.instance().trading().settings().setDefaultLink(parent.getContract().toString(), null, null,
                new OrderDefaultLink((kinds, hedgeType) -> System.out.println("updateOrderDefaults: handler gets kinds "
                        + Arrays.toString(kinds) + ", hedge type " + hedgeType)));
        kids.updateOrderDefaults();
    }

    static void marketRecords() throws Exception {
        section("Market records");
        int global = RecordChangeTracker.GLOBAL_KEY;
        RecordChangeEnum adv = RecordChangeEnum.AVERAGE_DAILY_VOLUME_SCHEDULE;
        RecordChangeTracker tracker = new RecordChangeTracker();
        tracker.setChange(global, adv, true);
        tracker.setChange(7, adv, true);
        RecordChangeTracker merged = new RecordChangeTracker();
        merged.mergeFrom(tracker);
        System.out.println("tracker: global and row 7 set, generic " + tracker.hasChange(global, RecordChangeEnum.GENERIC)
                + "; merged into a new tracker: global " + merged.hasChange(global, adv) + ", row 7 " + merged.hasChange(7, adv));
        tracker.clearChanges(IRecObservable.Scope.ROW_SCOPE);
        System.out.println("row scope cleared: row 7 " + tracker.hasChange(7, adv) + ", global " + tracker.hasChange(global, adv));

        Session session = new Session();
        session.setState(Session.State.ACTIVE);
        RecordNotifier notifier = new RecordNotifier(session);
        AverageDailyVolumeSchedule schedule = new AverageDailyVolumeSchedule(notifier);
        schedule.addSample(100, 400, 700, 1000, 0, 0);
        AverageDailyVolumeSchedule copy = new AverageDailyVolumeSchedule(notifier);
        copy.mergeFrom(schedule);
        System.out.println(schedule + "; around t2=1000: " + schedule.getAverageAt(850000) + " at 850, "
                + schedule.getAverageAt(1100000) + " at 1100, change marked " + notifier.getChanges().hasChange(global, adv)
                + "; merged copy " + copy.getAverageAt(850000) + " at 850");

        SnapshotSort sort = new SnapshotSort();
        sort.updateEntry(MarketDataUnit.NATIVE_LAST_PRICE, 5, "last");
        SnapshotSort sortCopy = sort.copy();
        sort.updateEntry(MarketDataUnit.NATIVE_LAST_PRICE, 9, "last");
        SnapshotState seven = new SnapshotState(7);
        System.out.println(sort + " accepts seq 7 " + sort.accepts(MarketDataUnit.NATIVE_LAST_PRICE, seven) + "; copy " + sortCopy
                + " accepts " + sortCopy.accepts(MarketDataUnit.NATIVE_LAST_PRICE, seven) + ", rank "
                + sortCopy.rank(MarketDataUnit.NATIVE_LAST_PRICE, seven) + "; unknown unit " + sort.accepts(MarketDataUnit.NATIVE_MARKET_PRICE, seven));

        Instrument ibm = new Instrument("IBM", "NYSE", Instrument.AssetClass.EQUITY);
        TopDataRejectUnit reject = new TopDataRejectUnit(ibm, "q2, a1,m3");
        System.out.println(reject + ", equals a unit of the same instrument " + reject.equals(new TopDataRejectUnit(ibm, Arrays.asList("x"))));

        Contract contract = new Contract(8314, "IBM", "STK", "NYSE", null);
        contract.setDetails(new ContractDetails(2, false, false));
        QuoteRecord quote = new QuoteRecord(contract, new MarketRules());
        quote.set(QuoteRecord.Field.LAST, 101.5);
        quote.set(QuoteRecord.Field.LAST_TIME, 3600000L);
        quote.set(QuoteRecord.Field.CLOSE, 100.0);
        quote.set(QuoteRecord.Field.VOLUME, 1234567L);
        notifier.setPrice(101.25);
        TimeZone utc = TimeZone.getTimeZone("UTC");
        MarketRecord record = MarketRecord.create(notifier, quote);
        System.out.println("quote path (" + record.getClass().getSimpleName() + "): last " + record.getLastPriceText() + " at "
                + record.getLastTimeText(utc) + ", display " + record.getDisplayPrice() + ", market " + record.getMarketPriceText()
                + ", session active " + record.isSessionActive());
        QuoteRecord nativeQuote = new QuoteRecord(contract, new MarketRules());
        nativeQuote.set(QuoteRecord.Field.LAST, 101.75);
        FieldCopier feed = new FieldCopier(session, MarketRecord.create(new RecordNotifier(session), nativeQuote));
        feed.setEnabled(MarketDataType.NATIVE_TOP, MarketDataUnit.NATIVE_LAST_PRICE, true);
        MarketRecord nativeRecord = MarketRecord.create(feed, quote);
        System.out.println("native path (" + nativeRecord.getClass().getSimpleName() + "): last " + nativeRecord.getLastPriceText()
                + ", display " + nativeRecord.getDisplayPrice() + ", time text from the quote " + nativeRecord.getLastTimeText(utc));

        RecordDelegate fields = new RecordDelegate(quote);
        System.out.println("delegate: change " + fields.formatNetChange(ChangeMode.SIGNED) + ", up " + fields.isPriceUp()
                + ", volume " + fields.formatVolume(VolumeFormatType.SHORT) + ", update time " + fields.formatLastUpdateTime(utc));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeFloat(12.5f);
        out.writeInt(1);
        out.writeInt(3);
        out.writeInt(4);
        out.writeFloat(12.25f);
        out.writeFloat(12.75f);
        out.writeInt(20);
        out.writeInt(5);
        out.writeInt(6);
        out.writeBoolean(true);
        out.writeUTF("IBM");
        QuoteRecord2 packed = new QuoteRecord2(notifier);
        packed.load(bytes.toByteArray());
        ClientSession.getInstance().setCurrentSymbol("IBM");
        System.out.println("packed quote " + packed.getSymbol() + " loaded: valid " + packed.isValid() + ", indexes " + packed.getPriceText()
                + "/" + packed.getSizeText() + ", value " + packed.formatValue('P') + ", alternate " + packed.formatValue('p')
                + ", set " + packed.isValueSet('P'));
        ClientSession.getInstance().setCurrentSymbol("MSFT");
        System.out.println("MSFT shown: hidden indexes " + packed.getPriceText() + "/" + packed.getSizeText());

        RecordContext context = new RecordContext();
        AlarmsDelegate alarms = new AlarmsDelegate();
        alarms.setContext(context);
        alarms.bindTrigger(new AlertECTriggerable() {
            public String getAlarmKey() {
                return "row1";
            }

            public String getAlarmName() {
                return "IBM";
            }

            public List<String> getAlarmSettings() {
                return Arrays.asList("last > 102", "volume > 2M");
            }
        });
        System.out.println("alarms bound: pending " + alarms.hasPendingAlarm() + ", context " + context.getAlarms());
        alarms.activateAlarms();
        System.out.println("activated: active " + alarms.hasActiveAlarm() + ", context " + context.getAlarms());
        alarms.releaseAlarms();
        System.out.println("released: alarms " + alarms.getAlarms() + ", context " + context.getAlarms());

        AbstractRecordSupport support = new AbstractRecordSupport() {
            @Override
            public boolean supportsRecord(Instrument instrument) {
                return isEligible(instrument);
            }
        };
        System.out.println("record support: equity " + support.supportsRecord(ibm) + ", option "
                + support.supportsRecord(new Instrument("IBM C100", "CBOE", Instrument.AssetClass.OPTION))
                + ", delayed " + support.getDelayedState() + "/" + support.isDelayed());

        class PageSubscriber extends QuoteSubscriptionBase implements ContainerSubscriber {
            public RowContainer getContainer() {
                return (PageContainer) () -> "Portfolio";
            }
        }
        PageSubscriber subscriber = new PageSubscriber();
        System.out.println("subscriber " + QuoteSubscriptionBase.describeSubscriber(subscriber) + ": quotes "
                + subscriber.getTopQuotes() + ", keep alive " + subscriber.keepAliveAllowed());
    }

    static void depthSelection() throws Exception {
        section("Depth exchange selection");
        TradingClient.getInstance().getSecDefBatch().define(new Contract(100, "IBM", "STK", "ARCA", null),
                new Contract(100, "IBM", "STK", "NYSE", null), new Contract(200, "SPREAD", "BAG", "CBOE", null),
                new Contract(200, "SPREAD", "BAG", "ISE", null), new Contract(300, "XYZ", "STK", "BATS", null),
                new Contract(300, "XYZ", "STK", "IEX", null));
        DeepExchangeSelectorModel model = new DeepExchangeSelectorModel() {
            protected void onChanged() {
                System.out.println("  onChanged " + this);
                notifyListeners();
            }

            protected void onEntryAdded(ExchangeEntry entry) {
                System.out.println("  added " + entry);
            }

            protected void onEntryRemoved(ExchangeEntry entry) {
                System.out.println("  removed " + entry);
            }

            protected void onEntryUpdated(ExchangeEntry entry) {
                System.out.println("  updated " + entry);
            }
        };
        model.addListener(new DepthSelectionListener() {
            public void onSelectionChanged(Contract top, Contract deep, Set<Contract> topConids, Set<Contract> deepConids,
                    RecordSource<BookRecord> bookData, RecordSource<DepthRecord> depthData) {
                System.out.println("  listener: top " + top + ", deep " + deep + ", top set " + sorted(topConids)
                        + ", deep set " + sorted(deepConids));
            }
        });
        Contract ibm = new Contract(100, "IBM", "STK", "SMART", Arrays.asList("SMART", "ARCA", "NYSE", "VWAP"));
        System.out.println("select IBM on SMART, ARCA, NYSE, VWAP (one batch):");
        onEventThread(() -> model.select(ibm));
        System.out.println("select a combo on CBOE and ISE (a combo lookup each):");
        onEventThread(() -> model.select(new Contract(200, "SPREAD", "BAG", "SMART", Arrays.asList("CBOE", "ISE"))));
        System.out.println("select XYZ, exchanges looked up first:");
        onEventThread(() -> model.select(new Contract(300, "XYZ", "STK", "SMART", null)));
        System.out.println("select null:");
        onEventThread(() -> model.select(null));
        System.out.println("updateSelection IBM, selected IBM directed to NYSE on SMART, ARCA, NYSE, BATS, filter ARCA, NYSE:");
        Contract ibmNyse = new Contract(100, "IBM", "STK", "NYSE", Arrays.asList("SMART", "ARCA", "NYSE", "BATS"));
        onEventThread(() -> model.updateSelection(ibm, ibmNyse, Arrays.asList("ARCA", "NYSE")));
        onEventThread(() -> {
            System.out.println("prepareEntries(true):");
            System.out.println("  gives " + model.prepareEntries(true) + ", smart entry " + model.getSmartEntry());
            System.out.println("prepareEntries(false):");
            System.out.println("  gives " + model.prepareEntries(false) + ", entry of 100 on NYSE: "
                    + model.getEntry(ibmNyse.getConidExchange()));
            System.out.println("setPendingUpdate(true), again true, then false:");
            model.setPendingUpdate(true);
            model.setPendingUpdate(true);
            model.setPendingUpdate(false);
            System.out.println("destroyEntries, reset, then notifyListeners:");
            model.destroyEntries();
            model.reset();
            model.notifyListeners();
            System.out.println("  " + model + ", no listener told");
        });
    }

    /** Calls on the event thread, as a depth view does, and lets the server's answers arrive. */
    static void onEventThread(Runnable call) throws Exception {
        EventQueue.invokeAndWait(call);
        for (int i = 0; i < 2; i++) {
            EventQueue.invokeAndWait(() -> {
            });
        }
    }

    static Set<String> sorted(Set<Contract> contracts) {
        Set<String> names = new TreeSet<String>();
        contracts.forEach(c -> names.add(c.toString()));
        return names;
    }

    static String names(AlertList list) {
        List<String> names = new ArrayList<String>();
        list.forEachAlert(alert -> names.add(alert.getName()));
        return names.toString();
    }

    static Object readBack(Object value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(value);
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    static void alerts() throws Exception {
        section("Alerts");
        AlertManager manager = new AlertManager();
        TimeAlert time = new TimeAlert();
        time.parseValue("20240105 14:30:00");
        TradeCondition trade = new TradeCondition(false);
        Alert auto = new Alert("Any Trade (AutoAlert)", new TradeCondition(true));
        Alert timed = new Alert("At 14:30", time);
        Alert traded = new Alert("Trade after 14:30", trade, time.duplicate());
        manager.addAlert(auto);
        manager.addAlert(timed);
        manager.addAlert(traded);
        timed.setDeleteTimeout(DeleteTimeout.VALUES[4]);
        // The server's part: it triggers the timed alert; the check task announces the pending trigger.
        timed.trigger(time.getTime());
        EventQueue.invokeAndWait(() -> { });
        AlertList list = manager.getAlerts();
        System.out.println("all " + names(list.filter(AlertList.ALL_FILTER)) + ", active "
                + names(list.filter(AlertList.ACTIVE_FILTER)) + ", any trade " + names(list.filter(new AnyTradeFilter()))
                + ", triggered at 14:30 " + names(list.filter(new TimeThresholdFilter(time.getTime().getMillis()))));
        System.out.println("index of '" + timed.getName() + "' " + list.indexOfAlert(timed) + ", at 0 '"
                + list.getAt(0).getName() + "', first active " + list.findFirst(AlertList.ACTIVE_FILTER).getName()
                + ", any disarmed " + list.containsMatch(alert -> !alert.isArmed()) + ", removing an absent alert gives "
                + list.copy().removeAlert(new Alert("absent")));

        StringBuffer fix = new StringBuffer();
        time.encode(fix, false);
        StringBuffer value = new StringBuffer();
        time.encodeValue(value);
        TimeAlert decoded = new TimeAlert();
        decoded.decode(new MessageReader(fix.toString()));
        System.out.println("time encoded " + fix.toString().replace('\u0001', '|') + " value "
                + value.toString().replace('\u0001', '|') + "; decoded " + decoded.getValueText() + ", same "
                + decoded.sameAs(time));
        try {
            decoded.parseValue("25:99");
        } catch (InvalidValueException e) {
            System.out.println("parse '25:99': " + e.getMessage() + ", time kept " + decoded.getValueText());
        }
        time.validate();
        decoded.setTime(null);
        try {
            decoded.validate();
        } catch (ValidationException e) {
            System.out.println("with a time: valid; without: " + e.getMessage());
        }
        System.out.println("'" + time.getLongDescription() + "' / '" + time.getShortDescription() + "', label "
                + time.getLabel() + ", editor " + time.getEditor().getClass().getSimpleName());

        TWSActions actions = new TWSActions();
        actions.setSoundType(SoundType.SIREN);
        TWSActions copy = actions.copy();
        System.out.println("actions copy same " + copy.sameAs(actions) + ", sound " + actions.getSoundEffect().getName());
        actions.setCustomSoundFile("/home/user/ding.wav");
        System.out.println("custom file: sound " + actions.getSoundEffect().getName() + ", same as copy "
                + actions.sameAs(copy) + "; read back shared: " + (readBack(SoundType.SIREN) == SoundType.SIREN)
                + ", " + (readBack(DeleteTimeout.FIFTEEN_SECONDS) == DeleteTimeout.FIFTEEN_SECONDS));

        Alert fiveSeconds = new Alert("Five seconds", new TradeCondition(false));
        Alert instant = new Alert("Instant", new TradeCondition(false));
        manager.addAlert(fiveSeconds);
        manager.addAlert(instant);
        AtomicInteger ticks = new AtomicInteger();
        fiveSeconds.getChanges().addListener(alert -> ticks.incrementAndGet());
        fiveSeconds.setDeleteTimeout(DeleteTimeout.VALUES[1]);
        fiveSeconds.trigger(new TimeValue());
        instant.setDeleteTimeout(DeleteTimeout.INSTANT);
        instant.trigger(new TimeValue());
        System.out.println("instant timer: deleted " + (manager.findAlert(instant) == null));
        for (int i = 0; i < 3000 && manager.findAlert(fiveSeconds) != null; i++) {
            Thread.sleep(10);
        }
        System.out.println("5 s timer: " + ticks + " ticks, deleted " + (manager.findAlert(fiveSeconds) == null));

        AtomicInteger groupChanges = new AtomicInteger();
        list.getListeners().addListener(group -> groupChanges.incrementAndGet());
        traded.setDeleteTimeout(DeleteTimeout.VALUES[4]);
        traded.setRepeating(true);
        trade.setAnyTrade(true);
        traded.trigger(new TimeValue());
        System.out.println("repeating alert after a condition change, checked: armed " + traded.isArmed() + ", "
                + traded.getState() + ", group told " + groupChanges + "; '" + timed.getName() + "' armed "
                + timed.isArmed());
        System.out.println("described: '" + traded.getConditions().getLongDescription() + "' / '"
                + traded.getConditions().getShortDescription() + "'");

        FieldEntry descriptor = new FieldEntry(String.join("\u0001", "20=P", "39=8", "11=LastPrice", "41=Price",
                "60=" + twslaunch.jutils.Session.getCurrentId() + ";US;STK;SMART;USD;1;0;Last Price",
                "58=Price of the last trade", "6933=Trade price", "6933=Set by the server"));
        AlertField field = new AlertField(descriptor);
        InfoPane pane = new InfoPane();
        field.appendDescription(pane);
        System.out.println("alert field " + field.getFirstChar() + field.getSecondChar() + " " + field.getFieldInfo()
                + ": name " + field.getDisplayName() + ", valid " + field.isValid() + ", pane '"
                + pane.getDocument().getText(0, pane.getDocument().getLength()).trim().replace('\n', '/') + "'");

        System.out.println("rows shown: no data " + timed.getRowFilter().acceptRow(new TableRow(null)) + ", own "
                + timed.getRowFilter().acceptRow(new TableRow(timed)) + ", other "
                + timed.getRowFilter().acceptRow(new TableRow(auto)));

        Contract ibm = new Contract(8314, "IBM", "STK", "SMART", null);
        ContractView view = new ContractView(ibm);
        ibm.update(new Contract(8314, "IBM", "STK", "SMART", null));
        System.out.println("contract update, same symbol: view shows " + view.getContract().getSymbol());
        ibm.update(new Contract(8314, "IBMX", "STK", "SMART", null));
        System.out.println("new symbol: view shows " + view.getContract().getSymbol() + " (the warning is logged)");
    }

    static void recordSubscriptions() {
        section("Record subscriptions (IBM.1 primary, IBM.2 lead, IBM.3 on another session)");
        SubscriptionManager manager = new SubscriptionManager((bids, asks) -> System.out.println("  told " + bids + asks));
        Session session = new Session();
        RecordNotifier a = new RecordNotifier(session, "IBM.1");
        RecordNotifier b = new RecordNotifier(session, "IBM.2");
        RecordNotifier c = new RecordNotifier(new Session(), "IBM.3");
        List<RecordNotifier> records = List.of(a, b, c);
        Map<String, QuoteEntry> quotes = new TreeMap<>(Map.of("ARCA", new QuoteEntry(), "NYSE", new QuoteEntry()));
        GroupHandler handler = new GroupHandler(new RecordGroup(records, b, quotes), manager, 60000);
        boolean[][] changes = {{false, true}, {true, false}, {true, true}};
        for (int i = 0; i < 3; i++) {
            handler.onChange(new PriceSizeChange(changes[i][0], changes[i][1]), 101 + i, 201 + i, i + 1);
            System.out.print("change price " + changes[i][0] + " size " + changes[i][1] + ":");
            for (RecordNotifier r : records) {
                System.out.print(" " + RecordNotifier.format(r.getReferencePrice()) + " x " + r.getSize() + " ack " + r.getSequencer().getAcknowledged() + ";");
            }
            System.out.println(" quotes " + quotes);
        }
        TopDataStore store = SubscriptionManager.getHub(manager).getChannel().getStore();
        System.out.println("published (the 60 s throttle let only the first change, a size, through): price " + store.get("IBM.1", TopQuote.LAST, "Price", "Consolidated")
                + ", size " + store.get("IBM.1", TopQuote.LAST, "Size", "Consolidated"));
        System.out.println("100 x 100 taken " + handler.onPriceSize(100, 100) + ": " + a.getReferencePrice() + " x " + a.getSize()
                + "; time 1000 taken " + handler.onTimeFlag(1000, true) + ": " + a.getTimestamp() + ", IBM.3 " + c.getTimestamp());
        System.out.println("99.5 for IBM.3 taken " + new RecordPriceUpdate("IBM.3", records).apply(99.5) + ": "
                + c.getReferencePrice() + ", for IBM.9 " + new RecordPriceUpdate("IBM.9", records).apply(99.5));
        Instrument ibm = instrument("IBM", true);
        Instrument msft = instrument("MSFT", false);
        for (boolean notifyReject : new boolean[] {false, true}) {
            ibm.getDataFeed().setTopData(MarketDataType.DELAYED_TOP, true);
            msft.getDataFeed().setTopData(MarketDataType.DELAYED_TOP, true);
            System.out.println("reject IBM (ready), MSFT (no data), notifyReject " + notifyReject);
            manager.topDataRejected(new ArrayList<>(List.of(new TopDataRejectUnit(ibm, "7,3"))),
                    new ArrayList<>(List.of(new TopDataRejectUnit(msft, "5"))), notifyReject);
            System.out.println("  delayed top " + (ibm.getDataFeed().getSubscription(MarketDataType.DELAYED_TOP) != null) + " "
                    + (msft.getDataFeed().getSubscription(MarketDataType.DELAYED_TOP) != null) + ", cache " + store.getCache().getRejected());
        }
    }

    static Instrument instrument(String symbol, boolean withData) {
        Session session = new Session();
        session.setState(Session.State.ACTIVE);
        QuoteRecord quote = new QuoteRecord(new Contract(1, symbol, "STK", "SMART", null), new MarketRules());
        if (withData) {
            quote.set(QuoteRecord.Field.LAST, 10.0);
        }
        Instrument instrument = new Instrument(symbol, "SMART", Instrument.AssetClass.EQUITY, session, null);
        instrument.setQuote(quote);
        return instrument;
    }

    static void quoteViews() {
        section("Quote views");
        Session session = new Session();
        Instrument stock = new Instrument("IBM", "NYSE", Instrument.AssetClass.EQUITY, session, null);
        QuoteViewManager stockViews = new QuoteViewManager(stock);
        System.out.println("cache off: AS_IS " + stockViews.getBook() + ", CACHE_IS_OK gives the same "
                + (stockViews.getBook(KeepAlivePreference.CACHE_IS_OK) == stockViews.getBook()));
        System.out.println("frozen on first use: " + stockViews.getBook(TopView.FROZEN, KeepAlivePreference.AS_IS) + " "
                + stockViews.getDepthView(TopView.FROZEN, KeepAlivePreference.AS_IS) + ", kept "
                + (stockViews.getBook(TopView.FROZEN, KeepAlivePreference.AS_IS) == stockViews.getBook(TopView.FROZEN, KeepAlivePreference.AS_IS)));
        System.out.println("NONE: " + (stockViews.getBook(TopView.NONE, KeepAlivePreference.AS_IS) == Book.NONE) + " "
                + stockViews.getDepthView(TopView.NONE, KeepAlivePreference.AS_IS)
                + "; SNAPSHOT (warned): " + stockViews.getBook(TopView.SNAPSHOT, KeepAlivePreference.AS_IS));
        session.getCachePolicy().setEnabled(true);
        QuoteViewManager cached = new QuoteViewManager(stock);
        BookViewSubscriber window = new BookViewSubscriber() {
            public List<TopQuote> getTopQuotes() {
                return Collections.singletonList(TopQuote.BID_ASK);
            }

            public boolean keepAliveAllowed() {
                return true;
            }

            public void resetBook() {
                System.out.println("  book view reset");
            }
        };
        System.out.println("cache on: " + cached.getBook() + " " + cached.getBook(TopView.GENERIC_RFQ, window) + " "
                + cached.getDepthView(TopView.REGULAR, window) + "; option prices " + cached.getPriceFormatter(window).format(12.5));
        stock.setOptionPriceFormatterSupplier(pref -> price -> pref + " " + OptionPriceFormatter.DEFAULT.format(price));
        System.out.println("option model's formatter: " + cached.getPriceFormatter(window).format(12.5));

        Instrument factor = new Instrument("FC", "SMART", Instrument.AssetClass.OPTION, session, new ComboInfo(false, 0.05, null, 0));
        QuoteViewManager factorViews = new QuoteViewManager(factor);
        factorViews.initFormatters();
        System.out.println("factor 0.05 combo: 1.2345 shows " + factorViews.getPriceFormatter().format(1.2345)
                + ", depth is the formatter " + (factorViews.getDepthView() == factorViews.getPriceFormatter()));
        factorViews.setSizeDisplayType(SizeDisplayType.COMBO);
        System.out.println("combo sizes: " + factorViews.getDepthView() + ", fallback " + factorViews.getDepthFallback(KeepAlivePreference.AS_IS));
        factorViews.refreshFormatting();
        System.out.println("refreshFormatting: " + factorViews.getDepthView() + " shows " + factorViews.getPriceFormatter().format(1.2345));

        Instrument merger = new Instrument("MA", "SMART", Instrument.AssetClass.EQUITY, session, new ComboInfo(false, 0, new MergerTerms(2.5, 0.75), 0));
        QuoteViewManager mergerViews = new QuoteViewManager(merger);
        mergerViews.initFormatters();
        System.out.println("merger arb: " + mergerViews.getPriceFormatter().format(2.1) + " " + mergerViews.getBook());
        Instrument cboe = new Instrument("DN", "CBOE", Instrument.AssetClass.OPTION, session, new ComboInfo(false, 0, null, 0.45));
        QuoteViewManager cboeViews = new QuoteViewManager(cboe);
        ServerContext.instance().setLightweight(true);
        cboeViews.initFormatters();
        System.out.println("CBOE combo, lightweight: " + cboeViews.getPriceFormatter().format(1.25) + " " + cboeViews.getBook());
        ServerContext.instance().setLightweight(false);
        cboeViews.initFormatters();
        System.out.println("CBOE combo: " + cboeViews.getBook() + " " + cboeViews.getDepthView());

        Instrument efp = new Instrument("EFP", "SMART", Instrument.AssetClass.FUTURE, session, new ComboInfo(true, 0, null, 0));
        QuoteViewManager efpViews = new QuoteViewManager(efp);
        efpViews.initFormatters();
        efp.subscribe(window, 0);
        efp.getQuoteRecord().getObservers().addListener(scope -> System.out.println("  observers told " + scope));
        Book efpBook = efpViews.getBook();
        System.out.println("spread: " + efpBook + " " + efpViews.getDepthView());
        for (DisplayType type : new DisplayType[] {DisplayType.EFP_BASIS, DisplayType.COMBO, DisplayType.MARKET,
                DisplayType.CBOE_DN_DISPLAY_TYPE, DisplayType.COMBO}) {
            System.out.println("setDisplayType " + type);
            efpViews.setDisplayType(type);
            System.out.println("  book " + efpViews.getBook() + ", cache " + efpViews.getBook(KeepAlivePreference.CACHE_IS_OK));
        }
        System.out.println("EFP book first switched in place: " + efpBook);
        MarketBook last = (MarketBook) efpViews.getBook();
        efpViews.destroy();
        System.out.println("destroy: " + last + ", next getBook builds " + efpViews.getBook());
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
        SwingUtilities.invokeAndWait(() -> {
            bids.setAttached(true);
            asks.setAttached(true);
        });
        printRows("attached (buy 99.8, sell 100.8, filled buy 99.9): bids", bids);
        printRows("attached: asks", asks);
        buy.setFixState(FixOrderState.FILLED);
        buy.notifyChanged();
        printRows("buy filled: bids", bids);
        SwingUtilities.invokeAndWait(() -> asks.setAttached(false));
        printRows("asks detached: the order row goes", asks);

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
                System.out.printf("  %-10s %7.2f x %-4d total %-2d index %d rank %d cum %-4d avg %8.3f band %d #%06x"
                        + " seq %d%n", model.isHighlightedRow(i) ? "order" : row.getLabel(), row.getPrice(),
                        row.getSize(), row.getTotal(), row.getIndex(), row.getRank(), row.getCumulative(),
                        row.getAverage(), row.getColorIndex(), model.getRowColor(i).getRGB() & 0xffffff,
                        row.getSequence());
            }
        });
    }
}
