package trader.alert.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import jclient.Contract;
import jclient.InfoPane;
import jclient.TableRow;
import jfix.FieldEntry;
import jutils.TimeValue;
import trader.common.InvalidValueException;
import twslaunch.jutils.Session;

import org.junit.Test;

public class AlertsTest {

    private static final DeleteTimeout NEVER = DeleteTimeout.VALUES[4];

    private static AlertManager managerOf(Alert... alerts) {
        AlertManager manager = new AlertManager();
        for (Alert alert : alerts) {
            manager.addAlert(alert);
        }
        return manager;
    }

    private static Alert alert(String name) {
        return new Alert(name, new TradeCondition(false));
    }

    private static TimeAlert timeAt(String text) throws InvalidValueException {
        TimeAlert time = new TimeAlert();
        time.parseValue(text);
        return time;
    }

    @Test
    public void alertListFindsFiltersAndRemovesFirstOccurrence() {
        Alert a = alert("a");
        Alert b = alert("b");
        AlertList list = managerOf(a, b).getAlerts();
        list.addAlert(a);
        b.setDeleteTimeout(NEVER);
        b.trigger(new TimeValue(5));
        assertSame(b, list.getAt(1));
        assertEquals(1, list.indexOfAlert(b));
        assertEquals(3, list.filter(AlertList.ALL_FILTER).getItems().size());
        assertEquals(List.of(a, a), list.filter(AlertList.ACTIVE_FILTER).getItems());
        assertSame(b, list.findFirst(alert -> !alert.isArmed()));
        assertTrue(list.containsMatch(alert -> !alert.isArmed()));
        assertFalse(new AlertList().containsMatch(AlertList.ALL_FILTER));
        AlertList copy = list.copy();
        list.forEachAlert(alert -> list.removeAlert(alert));
        assertEquals(List.of(), list.getItems());
        assertEquals(0, copy.removeAlert(a));
        assertEquals(List.of(b, a), copy.getItems());
        assertEquals(-1, list.removeAlert(a));
    }

    @Test
    public void filtersMatchAnyTradeTriggerTimeAndNonTrade() throws Exception {
        String name = "Any Trade (AutoAlert)";
        assertTrue(new AnyTradeFilter().accept(new Alert(name, new TradeCondition(true))));
        assertFalse(new AnyTradeFilter().accept(new Alert(name, new TradeCondition(false))));
        assertFalse(new AnyTradeFilter().accept(new Alert(name, new TradeCondition(true), new TimeAlert())));
        Alert triggered = new Alert(name, new TradeCondition(true));
        triggered.setDeleteTimeout(NEVER);
        triggered.trigger(new TimeValue(1000));
        assertFalse(new AnyTradeFilter().accept(triggered));
        assertTrue(new TimeThresholdFilter(1000).accept(triggered));
        assertFalse(new TimeThresholdFilter(1001).accept(triggered));
        assertFalse(new NonTradeFilter().test(new TradeCondition(true)));
        assertTrue(new NonTradeFilter().test(new TimeAlert()));
    }

    @Test
    public void timeConditionEncodesDecodesParsesAndDescribes() throws Exception {
        TimeAlert time = timeAt("20240105 14:30:00");
        StringBuffer buf = new StringBuffer();
        time.encode(buf, true);
        assertTrue(buf.toString().endsWith("6223=20240105-14:30:00\u0001"));
        TimeAlert decoded = new TimeAlert(false);
        decoded.decode(new MessageReader(buf.toString()));
        assertTrue(decoded.sameAs(time));
        buf.setLength(0);
        time.encodeValue(buf);
        assertEquals("6222=GREATER_OR_EQUAL\u00016223=20240105-14:30:00\u0001", buf.toString());
        assertThrows(DecodeException.class,
            () -> new TimeAlert().decode(new MessageReader("6221=AND\u00016222=GREATER_OR_EQUAL\u00016223=x")));
        assertEquals("time >= 14:30:00", time.getShortDescription());
        TimeAlert copy = (TimeAlert) time.duplicate();
        assertTrue(copy.sameAs(time));
        copy.setTime(null);
        assertEquals("", copy.getValueText());
        assertEquals("time >= NOT SET", copy.getShortDescription());
        time.validate();
        assertThrows(ValidationException.class, copy::validate);
    }

    @Test
    public void badTimeTextThrowsNamingItAndKeepsTheTime() throws Exception {
        TimeAlert time = timeAt("20240105 14:30:00");
        assertEquals("Invalid time [14:30 tomorrow]",
            assertThrows(InvalidValueException.class, () -> time.parseValue("14:30 tomorrow")).getMessage());
        assertEquals(timeAt("20240105-14:30:00").getTime(), time.getTime());
    }

    /** Reads the object back with its stored int field replaced. */
    private static Object readBack(Object value, int stored) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(value);
        byte[] data = bytes.toByteArray();
        ByteBuffer.wrap(data).putInt(data.length - 4, stored);
        return new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
    }

    @Test
    public void actionsPickSoundCopyAndReadBackSharedTypes() throws Exception {
        TWSActions actions = new TWSActions();
        actions.setSoundType(SoundType.CHIME);
        TWSActions copy = actions.copy();
        assertTrue(copy.sameAs(actions));
        assertEquals("sounds/chime.wav", actions.getSoundEffect().getName());
        actions.setCustomSoundFile("ding.wav");
        assertEquals("ding.wav", actions.getSoundEffect().getName());
        assertFalse(actions.sameAs(copy));
        assertSame(SoundType.CHIME, readBack(SoundType.CHIME, 5));
        assertSame(DeleteTimeout.INSTANT, readBack(DeleteTimeout.INSTANT, 0));
    }

    @Test
    public void unknownSoundAndTimeoutFallBack() throws Exception {
        assertSame(SoundType.BELL, readBack(SoundType.SIREN, 42));
        assertSame(DeleteTimeout.FIFTEEN_SECONDS, readBack(DeleteTimeout.INSTANT, 7));
    }

    @Test
    public void deleteTimerTicksToDeletionAndNegativeTimeoutSchedulesNothing() throws Exception {
        Alert instant = alert("instant");
        Alert kept = alert("kept");
        AlertManager manager = managerOf(instant, kept);
        new AlertTimer(DeleteTimeout.INSTANT, new AlertTimerCallback(instant)).start();
        assertNull(manager.findAlert(instant));
        AlertTimer never = new AlertTimer(NEVER, new AlertTimerCallback(kept));
        never.start();

        Alert alert = alert("five");
        manager.addAlert(alert);
        AtomicInteger ticks = new AtomicInteger();
        alert.getChanges().addListener(a -> ticks.incrementAndGet());
        AlertTimer timer = new AlertTimer(DeleteTimeout.VALUES[1], new AlertTimerCallback(alert));
        timer.start();
        for (int i = 0; i < 3000 && manager.findAlert(alert) != null; i++) {
            Thread.sleep(10);
        }
        assertNull(manager.findAlert(alert));
        assertEquals(50, ticks.get());
        assertEquals(0d, timer.getRemaining(), 1e-9);
        assertEquals(100d, never.getRemaining(), 0d);
        assertSame(kept, manager.findAlert(kept));

        // restarted, as the check task does for a repeating alert: the countdown starts over
        manager.addAlert(alert);
        timer.start();
        Thread.sleep(300);
        assertSame(alert, manager.findAlert(alert));
    }

    @Test
    public void checkTaskRefreshesRearmsAndNotifiesGroup() throws Exception {
        TradeCondition trade = new TradeCondition(false);
        Alert alert = new Alert("a", trade);
        AlertManager manager = managerOf(alert);
        AtomicInteger groupChanges = new AtomicInteger();
        manager.getAlerts().getListeners().addListener(group -> groupChanges.incrementAndGet());
        trade.setAnyTrade(true);
        alert.setRepeating(true);
        alert.setDeleteTimeout(NEVER);
        alert.trigger(new TimeValue());
        assertFalse(Alert.needsRefresh(alert));
        assertTrue(alert.isArmed());
        assertTrue(alert.getState().isModified());
        assertEquals(1, groupChanges.get());

        Alert autoRemove = alert("b");
        manager.addAlert(autoRemove);
        autoRemove.setDeleteTimeout(DeleteTimeout.INSTANT);
        autoRemove.trigger(new TimeValue());
        assertNull("timer restarted", manager.findAlert(autoRemove));
        assertEquals(2, groupChanges.get());

        Alert pending = alert("c");
        pending.setDeleteTimeout(NEVER);
        AtomicInteger changes = new AtomicInteger();
        pending.getChanges().addListener(a -> changes.incrementAndGet());
        pending.trigger(new TimeValue());
        assertEquals(1, changes.get());
        EventQueue.invokeAndWait(() -> { });
        assertFalse(Alert.hasPendingTrigger(pending));
    }

    @Test
    public void descriptionJoinsCoreConditionsWithConnectors() throws Exception {
        ConditionGroup group = new ConditionGroup(new TradeCondition(false), timeAt("20240105 14:30:00"));
        assertEquals("a trade occurs in the contract and the time is greater than or equal to Jan 5, 2024 14:30:00",
            group.getLongDescription());
        assertEquals("trade and time >= 14:30:00", group.getShortDescription());
    }

    @Test
    public void alertFieldReadsDescriptorAndDescribesIntoPane() throws Exception {
        AlertField field = new AlertField(new FieldEntry(String.join("\u0001", "20=P", "39=8", "11=Last",
            "52=" + Session.getCurrentId() + ";1;2;3;4;5;6;Last Price", "58=alertfield", "6933=TRADE_PRICE",
            "6933=By the server")));
        assertEquals("Last Price", field.getDisplayName());
        assertTrue(field.isValid());
        assertEquals("Price of the last trade", field.getMessages().getText("TRADE_PRICE"));
        InfoPane pane = new InfoPane();
        field.appendDescription(pane);
        assertEquals("Price of the last trade By the server alertfield",
            pane.getDocument().getText(0, pane.getDocument().getLength()).trim());
        AlertField other = new AlertField(new FieldEntry("20=P\u000139=1\u000111=L\u000160=x;1"));
        assertFalse(other.isValid());
        assertNull(other.getMessages());
    }

    @Test
    public void tradeChangeReachesAlertOnce() {
        TradeCondition trade = new TradeCondition(false);
        Alert alert = new Alert("a", new TimeAlert(), trade);
        AtomicInteger changes = new AtomicInteger();
        alert.getChanges().addListener(a -> changes.incrementAndGet());
        trade.setAnyTrade(true);
        assertEquals(1, changes.get());
        assertTrue(Alert.needsRefresh(alert));
    }

    @Test
    public void rowFilterHidesEmptyAndOwnRows() {
        Alert alert = alert("a");
        assertFalse(alert.getRowFilter().acceptRow(new TableRow(null)));
        assertFalse(alert.getRowFilter().acceptRow(new TableRow(alert)));
        assertTrue(alert.getRowFilter().acceptRow(new TableRow("quote")));
    }

    private static Contract contract(String symbol) {
        return new Contract(8314, symbol, "STK", "SMART", null);
    }

    @Test
    public void contractChangeUpdatesViewAndWarnsOnNewSymbol() {
        List<String> warnings = new ArrayList<String>();
        Logger log = Logger.getLogger("jclient");
        log.setFilter(record -> record.getLevel() != Level.WARNING || !warnings.add(record.getMessage()));
        try {
            Contract contract = contract("IBM");
            ContractView view = new ContractView(contract);
            Contract same = contract("IBM");
            contract.update(same);
            assertSame(same, view.getContract());
            assertEquals(0, warnings.size());
            contract.update(contract("MSFT"));
            assertEquals("MSFT", view.getContract().getSymbol());
            assertEquals(List.of("The contract symbol changed to MSFT"), warnings);
        } finally {
            log.setFilter(null);
        }
    }
}
