import java.awt.EventQueue;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import jclient.Client;
import jclient.Contract;
import jclient.InfoPane;
import jclient.TableRow;
import jclient.version.VersionChecker;
import jclient.version.VersionServer;

import jfix.FieldEntry;
import jfix.FixEvent;

import jutils.TimeValue;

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

import trader.common.InvalidValueException;

/**
 * Runs each job of the library on made input, doing the caller's and the server's part, and prints
 * what each job gives back, one section per area.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        versionChecker();
        alerts();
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
        System.out.println("index of '" + timed.getName() + "' " + list.indexOfAlert(timed) + ", first active "
                + list.findFirst(AlertList.ACTIVE_FILTER).getName() + ", removing an absent alert gives "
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
        for (int i = 0; i < 800 && manager.findAlert(fiveSeconds) != null; i++) {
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
}
