import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import jccp.MarketDataType;

import jclient.Client;
import jclient.Contract;
import jclient.Instrument;
import jclient.QuoteEntry;
import jclient.RecordNotifier;
import jclient.Session;
import jclient.record.GroupHandler;
import jclient.record.MarketRecord;
import jclient.record.QuoteRecord;
import jclient.record.RecordGroup;
import jclient.record.RecordPriceUpdate;
import jclient.record.SubscriptionManager;
import jclient.record.TopDataRejectUnit;
import jclient.record.TopDataStore;
import jclient.version.VersionChecker;
import jclient.version.VersionServer;

import jfix.FixEvent;

import jmarketrules.MarketRules;

import jmdclient.PriceSizeChange;
import jmdclient.TopQuote;

/**
 * Runs each job of the library on made input, doing the caller's and the server's part, and prints
 * what each job gives back, one section per area.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        versionChecker();
        recordSubscriptions();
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
                System.out.print(" " + RecordNotifier.format(r.getPrice()) + " x " + r.getSize() + " ack " + r.getSequencer().getAcknowledged() + ";");
            }
            System.out.println(" quotes " + quotes);
        }
        TopDataStore store = SubscriptionManager.getHub(manager).getChannel().getStore();
        System.out.println("published: price " + store.get("IBM.1", TopQuote.LAST, "Price", "Consolidated")
                + ", size " + store.get("IBM.1", TopQuote.LAST, "Size", "Consolidated"));
        System.out.println("100 x 100 taken " + handler.onPriceSize(100, 100) + ": " + a.getPrice() + " x " + a.getSize()
                + "; time 1000 taken " + handler.onTimeFlag(1000, true) + ": " + a.getTimestamp() + ", IBM.3 " + c.getTimestamp());
        System.out.println("99.5 for IBM.3 taken " + new RecordPriceUpdate("IBM.3", records).apply(99.5) + ": "
                + c.getPrice() + ", for IBM.9 " + new RecordPriceUpdate("IBM.9", records).apply(99.5));
        Instrument ibm = instrument("IBM", true);
        Instrument msft = instrument("MSFT", false);
        for (boolean notifyReject : new boolean[] {false, true}) {
            ibm.getDataFeed().setTopData(MarketDataType.DELAYED_TOP, true);
            msft.getDataFeed().setTopData(MarketDataType.DELAYED_TOP, true);
            System.out.println("reject IBM (ready), MSFT (no data), notifyReject " + notifyReject);
            manager.topDataRejected(new ArrayList<>(List.of(new TopDataRejectUnit(ibm, "7,3"))),
                    new ArrayList<>(List.of(new TopDataRejectUnit(msft, "5"))), notifyReject);
            System.out.println("  delayed top " + ibm.getDataFeed().hasTopData(MarketDataType.DELAYED_TOP) + " "
                    + msft.getDataFeed().hasTopData(MarketDataType.DELAYED_TOP) + ", cache " + store.getCache().getRejected());
        }
    }

    static Instrument instrument(String symbol, boolean withData) {
        Session session = new Session();
        session.setState(Session.State.ACTIVE);
        QuoteRecord quote = new QuoteRecord(new Contract(1, symbol, "STK", "SMART", null), new MarketRules());
        if (withData) {
            quote.set(QuoteRecord.Field.LAST, 10.0);
        }
        Instrument instrument = new Instrument(symbol, "SMART", Instrument.AssetClass.EQUITY);
        instrument.setRecord(MarketRecord.create(new RecordNotifier(session), quote));
        return instrument;
    }
}
