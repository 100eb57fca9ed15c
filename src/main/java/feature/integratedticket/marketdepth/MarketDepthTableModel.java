/*
 * Keeps a one-sided market depth table for a ticket, showing bids or asks by side code, together
 * with rows for the session's orders on the ticket's contract. The constructor subscribes each
 * target instrument to depth-book, top-of-quote or level feeds. Each update builds pooled DepthRow
 * arrays and swaps them into rowsByInstrument. The first rows for an instrument go to dirtyQueue,
 * and later ones trigger updateThrottle. applyRows then replaces the instrument's table rows, and
 * refreshRows sorts, totals, colors and fires a change. setAttached starts or stops order
 * tracking, and destroy runs the stored unsubscribers and clears all state.
 */
package feature.integratedticket.marketdepth;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import jbook.BookTableModel;
import jbook.ContractSource;
import jbook.DataPriority;
import jbook.DepthLevel;
import jbook.DepthSettings;

import jccp.MarketDataType;

import jclient.DepthField;
import jclient.DepthRecord;
import jclient.GridRow;
import jclient.Instrument;
import jclient.MarketDataSubscription;
import jclient.Order;
import jclient.OrderListener;
import jclient.QuoteField;
import jclient.RecordNotifier;
import jclient.record.FieldSet;
import jclient.record.QuoteSubscriber;

import jcolumn.Layout;

import jfix.FixOrderState;
import jfix.SecurityType;

import jtable.layout.RowLayout;

import jtscomponents.wintab.WintabColorSchemaStyle;

import jutils.ValueUtils;
import jutils.thread.BatchQueue;
import jutils.thread.Throttle;

import trader.common.TicketContext;
import trader.common.order.OrderMatcher;
import trader.common.quote.QuoteTable;
import trader.order.OrderBook;

import twslaunch.jutils.LaunchFlags;

public class MarketDepthTableModel extends BookTableModel implements ContractSource {
    public static final Comparator<DepthRow> BID_SORT = new BidComparator();
    public static final Comparator<DepthRow> ASK_SORT = new AskComparator();
    private final OrderMatcher orderMatcher;
    private final TicketContext context;
    /**
     * The side code '2' selects bids and '1' selects asks. With any other value, onDepthUpdate
     * reads asks, updateRows builds no row and isVisibleRow hides price-filtered rows.
     */
    private final char sideCode;
    private Instrument instrument;
    /**
     * Unsubscribe actions for every feed except subscribeAll's depth subscriptions; destroy runs
     * them all and then clears the list.
     */
    private final List<Runnable> disposers = new CopyOnWriteArrayList<>();
    /**
     * Depth unsubscribers registered by subscribeInstrument, kept apart from disposers so
     * flushDeferred can run them on their own.
     */
    private final List<Runnable> deferred = new CopyOnWriteArrayList<>();
    /**
     * Latest row array per instrument, read and swapped under this map's own lock; a value may be
     * null when the instrument currently has no rows.
     */
    private final Map<Instrument, DepthRow[]> rowsByInstrument = new HashMap<>();
    private final RowPool rowPool;
    private final DepthSettings depthSettings;
    /**
     * Whether the order listener is registered; setAttached compares against it so repeated calls
     * with the same value do nothing.
     */
    private boolean attached = false;
    /**
     * Orders this model observes, checked before adding the observer so an order is never observed
     * twice.
     */
    private final List<Order> watchedOrders;
    private FieldSet<DepthField> depthFilters;
    private FieldSet<QuoteField> quoteFilters;
    private final WintabColorSchemaStyle colorSchema;
    /**
     * Palette for level bands; assignColors stores indexes taken modulo its length, and
     * getRowColor looks them up.
     */
    private final Color[] colors;
    /**
     * Receives an instrument when replaceRows finds no earlier entry for it.
     */
    private final BatchQueue<Instrument> dirtyQueue;
    /**
     * Triggered when an instrument's rows replace an earlier non-null entry.
     */
    private final Throttle updateThrottle;
    private final OrderListener orderBookListener;
    private final Observer orderObserver;
    /**
     * Shared by all instances and read at the start of most methods; when true, many loops stop
     * after one pass and several branches take other paths. destroy inverts it when
     * LaunchFlags.flag is set.
     */
    public static boolean guard;

    /**
     * Returns the instrument given at construction, while getContract reads the context's
     * instrument on every call.
     */
    public Instrument getUnderlying() {
        return this.instrument;
    }

    @Override
    public Instrument getContract() {
        return this.context.getInstrument();
    }

    public MarketDepthTableModel(TicketContext ctx, Instrument initialInstrument,
                                 Set<Instrument> levelTargets, Set<Instrument> rowTargets,
                                 FieldSet<QuoteField> quoteSpecs, FieldSet<DepthField> depthSpecs,
                                 Layout layout, char sideCode, boolean hasOrders,
                                 OrderBook orderBook, DepthSettings data, QuoteTable quotes,
                                 WintabColorSchemaStyle schema) {
        // tableLayout is static because it must run before any field of this model is set.
        super(layout, tableLayout(ctx), false, hasOrders);
        this.watchedOrders = new ArrayList<>();
        this.dirtyQueue = new BatchQueue<>(200, new InstrumentFactory(this));
        this.updateThrottle = Throttle.create(200, new ThrottleTask(this));
        this.orderBookListener = new VisibilityListener(this);
        this.orderObserver = new OrderObserver(this);
        // Read once into a local, so the whole constructor follows one value even if the static
        // flag changes meanwhile.
        boolean guard = MarketDepthTableModel.guard;
        this.rowPool = new RowPool(this);
        this.context = ctx;
        this.instrument = initialInstrument;
        this.quoteFilters = quoteSpecs;
        this.depthFilters = depthSpecs;
        this.orderMatcher = new OrderBookSource(orderBook, this.context);
        this.sideCode = sideCode;
        this.depthSettings = data;
        this.colorSchema = schema;
        // Any schema other than DEFAULT uses the alternate palette, matching getBaseColor.
        if (schema != WintabColorSchemaStyle.DEFAULT) {
            this.colors = ALTERNATE_LEVEL_COLORS;
        } else {
            this.colors = DEFAULT_LEVEL_COLORS;
        }

        // Only the level subscriptions use the ticket's data priority; the others subscribe at the
        // normal priority.
        int priority = DataPriority.priorityFor(ctx);
        if (!guard) {
            if (quotes != null) {
                quotes.propagateTopDataPrio(priority);
            }

            this.subscribeWithLevel(levelTargets, priority);
        }

        if (!guard) {
            // When the ticket's instrument uses the deep book, subscribeAll handles the row
            // targets and the constructor returns before subscribeRows; otherwise subscribeRows
            // handles them.
            if (this.usesDepthFeed()) {
                this.subscribeAll(rowTargets);
                if (!guard) {
                    return;
                }

                LaunchFlags.flag = !LaunchFlags.flag;
            }
        }

        this.subscribeRows(rowTargets);
    }

    private boolean usesDepthFeed() {
        // Decided by the session's book settings for the ticket's instrument, not by each target
        // instrument.
        return this.getSession().getSettings().getBookSettings().usesDeepBook(this.context.getInstrument());
    }

    /**
     * Null instruments are skipped. Instruments on the depth book get a depth subscription whose
     * unsubscriber goes to deferred, and the rest get a quote subscription whose unsubscriber goes
     * to disposers.
     */
    private void subscribeAll(Set<Instrument> targets) {
        boolean guard = MarketDepthTableModel.guard;
        for (Instrument instrument : targets) {
            // Starts as the null test, then is reused to hold usesDepthBook for a non-null
            // instrument.
            boolean usesDepth = Instrument.isNull(instrument);
            handled: {
                if (!guard) {
                    if (usesDepth) {
                        break handled;
                    }

                    usesDepth = instrument.usesDepthBook();
                }

                if (usesDepth) {
                    this.subscribeInstrument(instrument);
                    if (guard) {
                        this.subscribeQuote(instrument);
                    }
                } else {
                    this.subscribeQuote(instrument);
                }
            }

            if (guard) {
                break;
            }
        }
    }

    private void subscribeInstrument(Instrument instrument) {
        DepthListener listener = new DepthListener(this, instrument);
        DepthRecord depth = instrument.getDepthRecord();
        // Subscribes before setting the depth fields, both on the instrument's own depth record.
        depth.subscribe(listener, DataPriority.NORMAL);
        depth.setFields(this.depthFilters);
        this.deferred.add(new DepthUnsubscriber(this, depth, listener));
    }

    /**
     * Runs every deferred unsubscriber and then empties the list, so a second call finds nothing
     * to run.
     */
    public void flushDeferred() {
        boolean guard = MarketDepthTableModel.guard;
        for (Runnable action : this.deferred) {
            action.run();
            if (guard) {
                return;
            }
        }

        this.deferred.clear();
    }

    /**
     * Attaches the listener to the quote record before subscribing at normal priority, then sets
     * the quote fields and registers the matching unsubscription in disposers.
     */
    private void subscribeQuote(Instrument instrument) {
        QuoteSubscriber sub = new QuoteListener(this, instrument);
        sub.attach(instrument.getQuoteRecord());
        instrument.subscribe(sub, DataPriority.NORMAL);
        instrument.getQuoteRecord().setFields(this.quoteFilters);
        this.disposers.add(new QuoteUnsubscription(this, instrument, sub));
    }

    /**
     * Skips only the NULL_INSTRUMENT reference by identity. A depth-book instrument gets a depth
     * subscription alone, and any other instrument gets a quote feed subscription; both register
     * their undo in disposers.
     */
    private void subscribeRows(Set<Instrument> targets) {
        boolean guard = MarketDepthTableModel.guard;
        for (Instrument instrument : targets) {
            Instrument candidate = instrument;
            handled: {
                if (!guard) {
                    if (candidate == Instrument.NULL_INSTRUMENT) {
                        break handled;
                    }

                    candidate = instrument;
                }

                if (candidate.usesDepthBook()) {
                    DepthSubscription sub = new DepthSubscription(this, instrument);
                    instrument.getDepthRecord().subscribe(sub, DataPriority.NORMAL);
                    instrument.getDepthRecord().setFields(this.depthFilters);
                    this.disposers.add(new DepthUnsubscription(this, instrument, sub));
                    if (!guard) {
                        // Leaves the block so a depth-book instrument does not also get a quote
                        // subscription.
                        break handled;
                    }
                }

                QuoteSubscriber sub = new QuoteFeedListener(this, instrument);
                sub.attach(instrument.getQuoteRecord());
                instrument.subscribe(sub, DataPriority.NORMAL);
                instrument.getQuoteRecord().setFields(this.quoteFilters);
                this.disposers.add(new QuoteSubscription(this, instrument, sub));
            }

            if (guard) {
                break;
            }
        }
    }

    /**
     * The only subscriptions made at the ticket's data priority rather than normal priority; null
     * instruments are skipped.
     */
    private void subscribeWithLevel(Set<Instrument> targets, int priority) {
        boolean guard = MarketDepthTableModel.guard;
        for (Instrument instrument : targets) {
            if (!Instrument.isNull(instrument)) {
                QuoteSubscriber sub = new LevelFeedListener(this, instrument);
                sub.attach(instrument.getQuoteRecord());
                instrument.subscribe(sub, priority);
                instrument.getQuoteRecord().setFields(this.quoteFilters);
                this.disposers.add(new LevelUnsubscription(this, instrument, sub));
            }

            if (guard) {
                break;
            }
        }
    }

    /**
     * A null instrument gives STANDARD, a hybrid instrument gives EXTENDED, and otherwise the
     * EXTENDED_LAYOUT security type gives EXTENDED and any other type gives STANDARD.
     */
    private static RowLayout tableLayout(TicketContext ctx) {
        boolean guard = MarketDepthTableModel.guard;
        boolean isHybrid = Instrument.isNull(ctx.getInstrument());
        if (!guard) {
            if (isHybrid) {
                return RowLayout.STANDARD;
            }

            isHybrid = ctx.getInstrument().isHybrid();
        }

        if (isHybrid) {
            return RowLayout.EXTENDED;
        } else if (ctx.getInstrument().getSecurityType() != SecurityType.EXTENDED_LAYOUT) {
            return RowLayout.STANDARD;
        } else {
            return RowLayout.EXTENDED;
        }
    }

    /**
     * Builds at most one row, from the top of the quote. If that side has no price, or the side
     * code is neither, rows stays null and the instrument's rows are cleared.
     */
    private void updateRows(Instrument instrument, RecordNotifier record) {
        boolean guard = MarketDepthTableModel.guard;
        DepthRow[] rows = null;
        // Holds the side code being compared, then the hasBid or hasAsk result as 1 or 0. With
        // side '2' and a bid, it breaks to row building. With side '2' and no bid, it becomes '1',
        // fails the side test and builds no row. With side '1', it matches and takes hasAsk.
        int compared = '2';
        char side = this.sideCode;
        // Side '2' takes the bid of the record, side '1' the ask.
        noRow: {
            makeRow: {
                askCheck: {
                    if (!guard) {
                        if (compared == side) {
                            compared = record.hasBid() ? 1 : 0;
                            if (!guard) {
                                if (compared != 0) {
                                    break makeRow;
                                }

                                compared = '1';
                            }
                        } else {
                            compared = '1';
                        }

                        if (guard) {
                            break askCheck;
                        }

                        side = this.sideCode;
                    }

                    if (compared != side) {
                        break noRow;
                    }

                    compared = record.hasAsk() ? 1 : 0;
                }

                if (compared == 0) {
                    break noRow;
                }
            }

            DepthRow row = this.rowPool.obtain();
            row.setInstrument(instrument);
            row.setLabel(instrument.getLabel());
            if (!guard) {
                if ('2' == this.sideCode) {
                    row.setPrice(record.getBidPrice());
                    row.setSize(record.getBidSize());
                    if (guard) {
                        row.setPrice(record.getAskPrice());
                        row.setSize(record.getAskSize());
                    }
                } else {
                    row.setPrice(record.getAskPrice());
                    row.setSize(record.getAskSize());
                }
            } else {
                row.setSize(record.getAskSize());
            }

            rows = new DepthRow[]{row};
        }

        // replaceRows returning false means the instrument had no earlier non-null entry, so it is
        // queued and the throttle is not triggered; otherwise the throttle is triggered.
        if (!guard) {
            if (!this.replaceRows(instrument, rows)) {
                this.dirtyQueue.add(instrument);
                if (!guard) {
                    return;
                }
            }
        }

        this.updateThrottle.trigger();
    }

    /**
     * A CLEARED tag leaves rows null, so the instrument's rows are emptied. Otherwise it builds
     * one pooled row per level on the ticket's side, keeping level order.
     */
    private void onDepthUpdate(Instrument instrument, DepthRecord depth, Object tag) {
        boolean guard = MarketDepthTableModel.guard;
        DepthRow[] rows = null;
        if (tag != DepthRecord.CLEARED) {
            DepthLevel[] levels;
            if ('2' == this.sideCode) {
                levels = depth.getBook().getBids().getLevels();
                if (guard) {
                    levels = depth.getBook().getAsks().getLevels();
                }
            } else {
                levels = depth.getBook().getAsks().getLevels();
            }

            rows = new DepthRow[levels.length];
            MarketDataSubscription deepSubscription = instrument.getMarketData().getSubscription(MarketDataType.DEEP);
            int totalLevels;
            if (!guard) {
                // The level total comes from the DEEP market data subscription's row count, and is
                // 0 when there is none.
                totalLevels = deepSubscription == null ? 0 : deepSubscription.getRowCount();
            } else {
                totalLevels = deepSubscription.getRowCount();
            }

            int i = 0;
            do {
                if (i >= levels.length) {
                    break;
                }

                if (guard) {
                    this.updateThrottle.trigger();
                    return;
                }

                // A level with a market maker text keeps it. An inactive level without one takes
                // the instrument's label, and an active level without one keeps its own market
                // maker value.
                String label = levels[i].getMarketMaker();
                if (!guard) {
                    if (!ValueUtils.hasText(label)) {
                        if (guard) {
                            label = levels[i].getMarketMaker();
                        } else if (!levels[i].isActive()) {
                            label = instrument.getLabel();
                        } else {
                            label = levels[i].getMarketMaker();
                        }
                    } else {
                        label = levels[i].getMarketMaker();
                    }
                }

                // Each row records its level position i and rank. For example, three bid levels
                // give a three-row array with indexes 0, 1 and 2.
                rows[i] = this.rowPool.obtainFilled(instrument, label, levels[i].getPrice(), levels[i].getSize(),
                        levels[i].isActive(), totalLevels, i, levels[i].getRank());
                ++i;
            } while (!guard);
        }

        if (guard) {
            this.updateThrottle.trigger();
            return;
        }

        if (!this.replaceRows(instrument, rows)) {
            this.dirtyQueue.add(instrument);
            if (!guard) {
                return;
            }
        }

        this.updateThrottle.trigger();
    }

    /**
     * Swaps the new array in under the map's lock, then returns the old rows to the pool outside
     * it. It returns false when the earlier value was absent or null, since remove yields null in
     * both cases.
     */
    private boolean replaceRows(Instrument instrument, DepthRow[] rows) {
        boolean guard = MarketDepthTableModel.guard;
        DepthRow[] previous;
        synchronized(this.rowsByInstrument) {
            previous = this.rowsByInstrument.remove(instrument);
            this.rowsByInstrument.put(instrument, rows);
        }

        if (!guard) {
            if (previous == null) {
                return false;
            }
        }

        for (DepthRow row : previous) {
            this.rowPool.release(row);
            if (guard) {
                break;
            }
        }

        return true;
    }

    /**
     * Removes the instrument's depth rows from the table, matched by instrument identity, and
     * returns them to the pool. Order rows stay in place.
     */
    private void removeRowsFor(Instrument instrument) {
        boolean guard = MarketDepthTableModel.guard;
        Iterator it = this.iterator();

        while(it.hasNext()) {
            DepthRow row = (DepthRow)it.next();
            if (row != null && instrument == row.getInstrument() && !(row instanceof OrderRow)) {
                it.remove();
                this.rowPool.release(row);
            }

            if (guard) {
                break;
            }
        }

    }

    private void placeRows(DepthRow[] rows) {
        boolean guard = MarketDepthTableModel.guard;
        for (DepthRow row : rows) {
            this.placeRow(row);
            if (guard) {
                break;
            }
        }

    }

    /**
     * A row that passes isVisibleRow is added to the table; a hidden one goes straight back to the
     * pool.
     */
    private void placeRow(DepthRow row) {
        boolean guard = MarketDepthTableModel.guard;
        if (!guard) {
            if (this.isVisibleRow(row)) {
                this.addRow(row);
                if (!guard) {
                    return;
                }
            }
        }

        this.rowPool.release(row);
    }

    /**
     * Side '2' sorts with BID_SORT, and any other side sorts with ASK_SORT.
     */
    private void sortByPrice() {
        boolean guard = MarketDepthTableModel.guard;
        if (!guard) {
            if ('2' != this.sideCode) {
                this.sort(ASK_SORT);
                return;
            }

            this.sort(BID_SORT);
        }

        if (!guard) {
            return;
        }

        this.sort(ASK_SORT);
    }

    /**
     * Walks rows in table order, so it must follow sorting. For sizes 10 at 100 then 20 at 99,
     * cumulative sizes are 10 and 30, and averages are 1000/10 = 100 and (1000 + 1980)/30 ≈ 99.33.
     * A zero cumulative size gives Double.MAX_VALUE as the average.
     */
    private void updateCumulative() {
        boolean guard = MarketDepthTableModel.guard;
        int cumulativeSize = 0;
        double notional = 0.0D;

        for (DepthRow row : (Iterable<DepthRow>) this) {
            DepthRow current = row;
            skip: {
                if (!guard) {
                    if (current == null) {
                        break skip;
                    }

                    cumulativeSize += row.getSize();
                    current = row;
                }

                current.setCumulative(cumulativeSize);
                double avg = notional + row.getSize() * row.getPrice();
                if (!guard) {
                    notional = avg;
                    avg = cumulativeSize != 0 ? notional / cumulativeSize : Double.MAX_VALUE;
                }

                row.setAverage(avg);
            }

            if (guard) {
                break;
            }
        }

    }

    /**
     * Walks rows in sorted order and stores band indexes, not colors. Once a row has a valid
     * previous price, the index grows by one whenever the price differs from it by more than
     * 1e-06. With two colors, prices 100, 100 and 99.5 give indexes 0, 0 and 1.
     */
    private void assignColors() {
        boolean guard = MarketDepthTableModel.guard;
        double previousPrice = Double.MAX_VALUE;
        int index = 0;

        for (DepthRow row : (Iterable<DepthRow>) this) {
            if (row != null) {
                double price = previousPrice;
                if (!guard) {
                    if (ValueUtils.isValid(price)) {
                        price = previousPrice;
                        if (!guard) {
                            // A new color band starts at every price change.
                            if (!ValueUtils.approxEquals(price, row.getPrice(), 1e-06)) {
                                ++index;
                            }

                            row.setColorIndex(index % this.colors.length);
                            price = row.getPrice();
                        }
                    } else {
                        row.setColorIndex(index % this.colors.length);
                        price = row.getPrice();
                    }
                }

                previousPrice = price;
            }

            if (guard) {
                break;
            }
        }

    }

    /**
     * Reads the static guard directly rather than a local copy. A null rows array only removes the
     * instrument's existing rows before the refresh.
     */
    private void applyRows(Instrument instrument, DepthRow[] rows) {
        this.removeRowsFor(instrument);
        if (!guard) {
            if (rows != null) {
                this.placeRows(rows);
            }

            this.refreshRows();
        }
    }

    /**
     * Sorting comes first because cumulative totals and color bands both depend on the final row
     * order.
     */
    private void refreshRows() {
        this.sortByPrice();
        this.updateCumulative();
        this.assignColors();
        super.fireTableDataChanged();
    }

    /**
     * Runs each disposer, then clears the list, flushes the deferred depth unsubscribers, drops
     * order tracking, stops the throttle and empties the map, pool and table before notifying
     * listeners.
     */
    @Override
    public void destroy() {
        boolean guard = MarketDepthTableModel.guard;
        Iterator<Runnable> iterator = this.disposers.iterator();

        while(true) {
            if (iterator.hasNext()) {
                Runnable unsub = iterator.next();
                unsub.run();
                if (guard) {
                    break;
                }

                if (!guard) {
                    continue;
                }
            }

            this.disposers.clear();
            this.flushDeferred();
            this.getSession().getOrderManager().removeListener(this.orderBookListener);
            this.unwatchOrders();
            this.dirtyQueue.clear();
            this.updateThrottle.destroy();
            this.rowsByInstrument.clear();
            this.rowPool.clear();
            this.clearRows();
            this.dirtyQueue.clear();
            super.fireTableDataChanged();
            super.destroy();
            break;
        }

        if (LaunchFlags.flag) {
            MarketDepthTableModel.guard = !guard;
        }

    }

    @Override
    public int getDisplayMode() {
        return 2;
    }

    @Override
    public Color getRowColor(int row) {
        // Uses the band index that assignColors stored on the row.
        DepthRow depthRow = (DepthRow)this.getRow(row);
        return this.colors[depthRow.getColorIndex()];
    }

    @Override
    public Color getBaseColor() {
        return this.colorSchema == WintabColorSchemaStyle.DEFAULT ? DEFAULT_BASE_COLOR : ALTERNATE_BASE_COLOR;
    }

    @Override
    public boolean isHighlightedRow(int row) {
        // Column -1 gives the row's own cell; a row whose type is ORDER_TYPE counts as
        // highlighted.
        int state = this.getCell(row, -1).getType();
        if (!guard) {
            state = state == OrderRow.ORDER_TYPE ? 1 : 0;
        }

        return (state & 1) != 0;
    }

    @Override
    protected boolean decorateCell(Component cell, GridRow col, int row, int colModel, boolean selected) {
        return false;
    }

    /**
     * Does nothing when the state is unchanged. Attaching registers the order listener and loads
     * active orders; detaching removes the listener, stops observing orders and schedules a
     * refresh of existing order rows. The field is set last.
     */
    public void setAttached(boolean attached) {
        boolean guard = MarketDepthTableModel.guard;
        boolean current = this.attached;
        if (!guard) {
            if (current == attached) {
                return;
            }

            current = attached;
        }

        if (current) {
            this.getSession().getOrderManager().addListener(this.orderBookListener);
            this.loadActiveOrders();
            if (guard) {
                this.getSession().getOrderManager().removeListener(this.orderBookListener);
                this.unwatchOrders();
                this.refreshOrderRows();
            }
        } else {
            this.getSession().getOrderManager().removeListener(this.orderBookListener);
            this.unwatchOrders();
            this.refreshOrderRows();
        }

        this.attached = attached;
    }

    private void loadActiveOrders() {
        boolean guard = MarketDepthTableModel.guard;
        // Walks the contract's orders from last to first, so matching orders are added in reverse
        // of the order manager's order.
        Order[] incoming = this.getSession().getOrderManager().getOrders(this.getContract().getContractId());
        ArrayList<Order> active = new ArrayList<>();
        int i = incoming.length - 1;

        while(i >= 0) {
            boolean matches = this.orderMatcher.matches(incoming[i]);
            if (!guard && matches) {
                active.add(incoming[i]);
            }

            --i;
            if (guard) {
                break;
            }
        }

        for (Order order : active) {
            this.addOrderRow(order);
            if (guard) {
                break;
            }
        }

    }

    /**
     * Starts observing the order once. Then it applies the side rule and either adds a row for a
     * new working order, removes the row of a finished one, or refreshes the row in place.
     */
    private void addOrderRow(Order order) {
        boolean guard = MarketDepthTableModel.guard;
        char orderSide = order.getSide();
        int included = this.watchedOrders.contains(order) ? 1 : 0;
        if (!guard) {
            if (included == 0) {
                order.addObserver(this.orderObserver);
                this.watchedOrders.add(order);
            }

            // From here on, included holds character codes for the side comparison, first the
            // ticket side and then the order side.
            included = this.sideCode;
        }

        // Ticket side '1' takes orders of side '2' or '5', ticket side '2' takes orders of side '1'.
        int expected = '1';
        sideMatches: {
            if (!guard) {
                if (included == expected) {
                    included = orderSide;
                    expected = '2';
                    if (!guard) {
                        if (included == expected) {
                            break sideMatches;
                        }

                        included = orderSide;
                        expected = '5';
                    }

                    if (!guard) {
                        if (included == expected) {
                            break sideMatches;
                        }

                        included = this.sideCode;
                        expected = '2';
                    }
                } else {
                    included = this.sideCode;
                    expected = '2';
                }
            }

            if (!guard) {
                if (included != expected) {
                    return;
                }

                included = orderSide;
                expected = '1';
            }

            if (included != expected) {
                return;
            }
        }

        OrderRow compare = new OrderRow(this, order);
        // A temporary OrderRow serves only as the search key for an existing row of the same
        // order.
        GridRow existing = this.findRow(new OrderFilter(this, compare));
        if (existing == null) {
            // Only a new order that is past INITIAL and working gets a row; the table is re-sorted
            // because order rows sit among the price levels.
            if (order.getState() != FixOrderState.INITIAL) {
                boolean working = order.isWorking();
                if (!guard) {
                    if (working) {
                        this.addRow(new OrderRow(this, order));
                        this.sortByPrice();
                        super.fireTableDataChanged();
                    }
                } else {
                    this.sortByPrice();
                    super.fireTableDataChanged();
                }
            }

            if (!guard) {
                return;
            }
        }

        // A done order has its row removed. A non-terminal existing row only gets a cell update
        // event, and a terminal one forces a re-sort and a full data change.
        boolean done = order.getState().isDone();
        if (!guard) {
            if (done) {
                this.removeOrderRow(order);
                if (!guard) {
                    return;
                }
            }

            done = ((OrderRow)existing).isTerminal();
        }

        boolean terminal = done;
        if (!guard) {
            if (!terminal) {
                this.fireTableCellUpdated(this.indexOf(existing), -1);
                if (!guard) {
                    return;
                }
            }

            this.sortByPrice();
        }

        super.fireTableDataChanged();
    }

    /**
     * Stops observing the order, then hands a fresh OrderRow for it to a refresh task on the Swing
     * event thread.
     */
    private void removeOrderRow(Order order) {
        if (!guard) {
            if (this.watchedOrders.contains(order)) {
                this.watchedOrders.remove(order);
                order.removeObserver(this.orderObserver);
            }
        }

        this.scheduleRowUpdate(new OrderRow(this, order));
    }

    private void refreshOrderRows() {
        boolean guard = MarketDepthTableModel.guard;
        // Iterates over a copy, so rows added or removed meanwhile do not disturb the loop.
        for (Object entry : new ArrayList<>(this.getRowList().snapshot())) {
            if (entry instanceof OrderRow) {
                this.scheduleRowUpdate((OrderRow)entry);
            }

            if (guard) {
                break;
            }
        }

    }

    private void scheduleRowUpdate(OrderRow row) {
        // invokeLater runs the refresh on the Swing event dispatch thread after events already
        // queued there.
        SwingUtilities.invokeLater(new RefreshTask(this, row));
    }

    // With the price filter on, rows beyond the reference price on the wrong side are hidden.
    private boolean isVisibleRow(DepthRow row) {
        // Rows stay visible unless the instrument is PRICE_FILTERED, settings are set, the filter
        // is enabled and active, and a reference price exists. With a reference price of 100, side
        // '2' keeps 100 and hides 99.5, and side '1' keeps 100 and hides 100.5. Any other side
        // code hides the row.
        boolean guard = MarketDepthTableModel.guard;
        int visible = 1;
        // Holds the PRICE_FILTERED test, then each later flag test; the visible flag stays 1
        // unless the full filter chain runs.
        int matched = SecurityType.PRICE_FILTERED.equals(row.getInstrument().getSecurityType()) ? 1 : 0;
        if (!guard) {
            filter: {
                if (matched != 0) {
                    DepthSettings settings = this.depthSettings;
                    if (!guard) {
                        if (settings == null) {
                            break filter;
                        }

                        settings = this.depthSettings;
                    }

                    matched = settings.isPriceFilterEnabled() ? 1 : 0;
                    if (guard) {
                        return matched != 0;
                    }

                    if (matched != 0) {
                        matched = this.depthSettings.isPriceFilterActive() ? 1 : 0;
                        if (guard) {
                            return matched != 0;
                        }

                        if (matched != 0) {
                            double referencePrice = row.getInstrument().getQuoteRecord().getReferencePrice();
                            int result = row.getInstrument().getQuoteRecord().hasReferencePrice() ? 1 : 0;
                            compare: {
                                if (!guard) {
                                    if (result == 0) {
                                        result = 1;
                                        break compare;
                                    }

                                    result = '2';
                                }

                                char side = this.sideCode;
                                if (!guard) {
                                    if (result == side) {
                                        double price = row.getPrice();
                                        // Gives 1, 0 or -1 for above, equal or below; a result of
                                        // 0 or more keeps the row on side '2'.
                                        result = price > referencePrice ? 1 : price == referencePrice ? 0 : -1;
                                        if (guard) {
                                            break compare;
                                        }

                                        if (result >= 0) {
                                            result = 1;
                                            break compare;
                                        }
                                    }

                                    result = '1';
                                    if (guard) {
                                        break compare;
                                    }

                                    side = this.sideCode;
                                }

                                if (result == side) {
                                    double price = row.getPrice();
                                    // On side '1', a price at or below the reference gives 1,
                                    // meaning visible, and a higher price gives 0.
                                    result = price < referencePrice ? -1 : price == referencePrice ? 0 : 1;
                                    if (!guard) {
                                        if (result <= 0) {
                                            result = 1;
                                        } else {
                                            result = 0;
                                        }
                                    }
                                } else {
                                    result = 0;
                                }
                            }

                            visible = result;
                        }
                    }
                }
            }

            matched = visible;
        }

        return matched != 0;
    }

    /**
     * Stops observing every watched order and empties the list, so a later addOrderRow will
     * observe each order again.
     */
    private void unwatchOrders() {
        boolean guard = MarketDepthTableModel.guard;
        for (Order order : this.watchedOrders) {
            order.removeObserver(this.orderObserver);
            if (guard) {
                return;
            }
        }

        this.watchedOrders.clear();
    }

    /**
     * Static forwarders that give code outside this class body access to private fields and steps;
     * each passes its arguments straight through.
     */
    static Map accessRowsByInstrument(MarketDepthTableModel model) {
        return model.rowsByInstrument;
    }

    static void accessApplyRows(MarketDepthTableModel model, Instrument instrument, DepthRow[] rows) {
        model.applyRows(instrument, rows);
    }

    static void accessRefreshRows(MarketDepthTableModel model) {
        model.refreshRows();
    }

    static void accessRefreshOrderRows(MarketDepthTableModel model) {
        model.refreshOrderRows();
    }

    static OrderMatcher accessOrderMatcher(MarketDepthTableModel model) {
        return model.orderMatcher;
    }

    static void accessAddOrderRow(MarketDepthTableModel model, Order order) {
        model.addOrderRow(order);
    }

    static void accessRemoveOrderRow(MarketDepthTableModel model, Order order) {
        model.removeOrderRow(order);
    }

    static void accessScheduleRowUpdate(MarketDepthTableModel model, OrderRow row) {
        model.scheduleRowUpdate(row);
    }

    static void accessOnDepthUpdate(MarketDepthTableModel model, Instrument instrument, DepthRecord depth, Object tag) {
        model.onDepthUpdate(instrument, depth, tag);
    }

    static FieldSet accessDepthFilters(MarketDepthTableModel model) {
        return model.depthFilters;
    }

    static void accessUpdateRows(MarketDepthTableModel model, Instrument instrument, RecordNotifier record) {
        model.updateRows(instrument, record);
    }

    static FieldSet accessQuoteFilters(MarketDepthTableModel model) {
        return model.quoteFilters;
    }
}
