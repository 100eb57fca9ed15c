import java.awt.EventQueue;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import jclient.BookRecord;
import jclient.Client;
import jclient.Contract;
import jclient.DepthRecord;
import jclient.TradingClient;
import jclient.record.RecordSource;
import jclient.version.VersionChecker;
import jclient.version.VersionServer;

import jfix.FixEvent;

import trader.booktrader.DeepExchangeSelectorModel;
import trader.common.DepthSelectionListener;
import trader.common.ExchangeEntry;

/**
 * Runs each job of the library on made input, doing the caller's and the server's part, and prints
 * what each job gives back, one section per area.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        versionChecker();
        depthSelection();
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
            System.out.println("reset, then notifyListeners:");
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
}
