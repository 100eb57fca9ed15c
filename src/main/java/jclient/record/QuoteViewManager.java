/*
 * Holds, per instrument, the book and depth views a quote display reads, plus the price formatter,
 * keyed by top view (regular, frozen, none) and keep-alive preference (as-is or cache). Regular
 * views are made at construction and then swapped by initFormatters, setDisplayType and
 * setSizeDisplayType according to session display settings. Frozen views and depth fallbacks are
 * made lazily on first request. Cache variants exist only while the session cache policy is
 * enabled, and requests for them fall back to as-is otherwise. The getBook, getDepthView,
 * getDepthFallback and destroy methods synchronize on this object.
 */
package jclient.record;

import feature.combo.arbitrage.MergerArbComboFormatter;
import feature.combo.neutral.CboeComboFormatter;
import feature.market.Book;
import feature.market.ComboDepthView;
import feature.market.DepthView;
import feature.market.FactorComboDisplay;
import feature.market.MarketBook;
import feature.market.MarketDepthView;
import feature.market.NoDepthView;
import feature.market.efp.EfpBook;

import iserver.ServerContext;

import jclient.BookViewSubscriber;
import jclient.IRecObservable;
import jclient.Instrument;
import jclient.Session;
import jclient.TopView;

import jsetting.DisplayType;
import jsetting.IPriceFormatter;
import jsetting.SizeDisplayType;

import jutils.Utils;

import optionmodel.OptionPriceFormatter;
import optionmodel.OptionPriceFormatterSupplier;

import twslaunch.trader.common.AlarmStateSource;

/**
 * Manager for book, depth, and formatter objects for a given Instrument.
 */

public class QuoteViewManager implements AlarmStateSource {

    /**
     * The instrument whose session supplies settings and cache policy and whose record receives
     * observer notifications.
     */
    private final Instrument instrument;

    /**
     * Default view for "regular" view (no top override.)
     */
    private Book regularAsIsBook;
    /**
     * Cache counterpart of regularAsIsBook; stays null unless the cache was enabled at
     * construction or a cache book was later requested or rebuilt.
     */
    private Book regularCacheBook;

    /**
     * Default view for "frozen" view.
     */
    private Book frozenAsIsBook;
    /**
     * Frozen books are created lazily by getBook and always as plain MarketBooks, never swapped by
     * display settings.
     */
    private Book frozenCacheBook;

    /**
     * As-is depth views; the regular one is replaced by refreshDepth and setSizeDisplayType, the
     * frozen one is created lazily.
     */
    private DepthView regularAsIsDepth;
    private DepthView frozenAsIsDepth;

    /**
     * Plain market depth views returned by getDepthFallback when the matching regular depth is a
     * ComboDepthView; each is created on its first such request.
     */
    private DepthView regularFallbackDepth;
    /**
     * The regular cache depth is never created lazily, so getDepthView returns it as null when it
     * was never set.
     */
    private DepthView regularCacheDepth;
    private DepthView frozenCacheDepth;
    private DepthView fallbackCacheDepth;

    /**
     * Formatter chosen by initFormatters: merger-arb or CBOE combo formatter, wrapped in a
     * FactorComboDisplay for factor combos; stays null for other instruments.
     */
    private IPriceFormatter priceFormatter;
    /**
     * Cache-side FactorComboDisplay, set only for factor combos with the cache enabled;
     * refreshDepth uses it as the cache depth view.
     */
    private IPriceFormatter cachedPriceFormatter;

    // ================== Public, top-view-agnostic Book API

    public Book getBook() {
        return getBook(KeepAlivePreference.AS_IS);
    }

    public Book getBook(KeepAlivePreference keepAlivePref) {
        return getBook(TopView.REGULAR, keepAlivePref);
    }

    // ================== Public, top-view-agnostic DepthView API

    public DepthView getDepthView() {
        return getDepthView(KeepAlivePreference.AS_IS);
    }

    public DepthView getDepthView(KeepAlivePreference keepAlivePref) {
        return getDepthView(TopView.REGULAR, keepAlivePref);
    }

    public IPriceFormatter getPriceFormatter() {
        // May return null before initFormatters runs or for instruments that need no special
        // formatter.
        return priceFormatter;
    }

    // ================== Actual logic

    private Session getSession() {
        return this.instrument.getSession();
    }

    private boolean hasCache() {
        // Read from the session on each call, so cache variants follow the current policy rather
        // than the one at construction.
        return getSession().getCachePolicy().isEnabled();
    }

    public QuoteViewManager(Instrument instrument) {
        this.instrument = instrument;
        // The regular as-is book and depth always exist after construction; initFormatters may
        // replace them with display-type specific ones.
        this.regularAsIsBook = new MarketBook(this.instrument, TopView.REGULAR, KeepAlivePreference.AS_IS);
        this.regularAsIsDepth = new MarketDepthView(this.instrument, TopView.REGULAR, KeepAlivePreference.AS_IS);

        if (hasCache()) {
            this.regularCacheBook = new MarketBook(this.instrument, TopView.REGULAR, KeepAlivePreference.CACHE_IS_OK);
            this.regularCacheDepth = new MarketDepthView(this.instrument, TopView.REGULAR, KeepAlivePreference.CACHE_IS_OK);
        }
    }

    /**
     * Destroys and clears the four books, so a later getBook call builds fresh ones. Depth views
     * and formatters are left as they are.
     */
    @Override
    public synchronized void destroy() {
        if (this.regularAsIsBook != null){
            this.regularAsIsBook.destroy();
            this.regularAsIsBook = null;
        }
        
	if (this.regularCacheBook != null){
            this.regularCacheBook.destroy();
            this.regularCacheBook = null;
        }
        
	if (this.frozenAsIsBook != null){
            this.frozenAsIsBook.destroy();
            this.frozenAsIsBook = null;
        }
        
	if (this.frozenCacheBook != null) {
            this.frozenCacheBook.destroy();
            this.frozenCacheBook = null;
        }
    }

    public void initFormatters() {
        // The merger-arb formatter is used only when both the cash amount and the ratio are
        // non-zero; the CBOE combo check below overrides it if both apply.
        if (instrument.isMergerArb() && instrument.getComboInfo().getMergerTerms().getCashAmount() != 0 && instrument.getComboInfo().getMergerTerms().getRatio() != 0) {
            priceFormatter = new MergerArbComboFormatter(instrument);
        }
        if (instrument.isCboeCombo()) {
            priceFormatter = CboeComboFormatter.create(instrument);
        }

        // Order matters: the factor wrapper must wrap the formatter chosen above, and refreshDepth
        // then reads the wrapped formatter as the depth view for factor combos.
        wrapFactorDisplay();
        refreshBook();
        refreshDepth();
    }

    private void refreshBook() {
        // On a lightweight server the books built at construction are kept unchanged.
        if (ServerContext.instance().isLightweight()) {
            return;
        }

        boolean hasCache = hasCache();
        // The three checks run in sequence, so when several display types apply the last match
        // wins: spread over CBOE DN over combo. Each replaced book is destroyed before its
        // successor is stored.
        if (this.getSession().getSettings().getComboDisplayType().isApplicable(instrument)) {
            destroyReplaced(this.regularAsIsBook);
            this.regularAsIsBook = this.getSession().getSettings().getComboDisplayType().createBook(instrument, KeepAlivePreference.AS_IS);
            if (hasCache) {
                destroyReplaced(this.regularCacheBook);
                this.regularCacheBook = this.getSession().getSettings().getComboDisplayType().createBook(instrument, KeepAlivePreference.CACHE_IS_OK);
            }
        }

        if (DisplayType.CBOE_DN_DISPLAY_TYPE.isApplicable(instrument)) {
            destroyReplaced(this.regularAsIsBook);
            this.regularAsIsBook = DisplayType.CBOE_DN_DISPLAY_TYPE.createBook(instrument, KeepAlivePreference.AS_IS);
            if (hasCache) {
                destroyReplaced(this.regularCacheBook);
                this.regularCacheBook = DisplayType.CBOE_DN_DISPLAY_TYPE.createBook(instrument, KeepAlivePreference.CACHE_IS_OK);
            }
        }

        if (this.getSession().getSettings().getSpreadDisplayType().isApplicable(instrument)) {
            destroyReplaced(this.regularAsIsBook);
            this.regularAsIsBook = this.getSession().getSettings().getSpreadDisplayType().createBook(instrument, KeepAlivePreference.AS_IS);
            if (hasCache) {
                destroyReplaced(this.regularCacheBook);
                this.regularCacheBook = this.getSession().getSettings().getSpreadDisplayType().createBook(instrument, KeepAlivePreference.CACHE_IS_OK);
            }
        }
    }

    /**
     * A book that refreshBook replaces is destroyed, so it holds nothing once dropped.
     */
    private static void destroyReplaced(Book book) {
        if (book != null) {
            book.destroy();
        }
    }

    private void refreshDepth() {
        // Same last-match-wins order as refreshBook: spread size over combo size over size
        // display, and a factor combo overrides all of them.
        if(ServerContext.instance().isLightweight())
            return;
        boolean hasCache = hasCache();
        if (this.getSession().getSettings().getSizeDisplayType().isApplicable(instrument)) {
            this.regularAsIsDepth = this.getSession().getSettings().getSizeDisplayType().createDepthView(instrument, KeepAlivePreference.AS_IS);
            if (hasCache) {
                this.regularCacheDepth = this.getSession().getSettings().getSizeDisplayType().createDepthView(instrument, KeepAlivePreference.CACHE_IS_OK);
            }
        }
        
        if (this.getSession().getSettings().getComboSizeDisplayType().isApplicable(instrument)) {
            this.regularAsIsDepth = this.getSession().getSettings().getComboSizeDisplayType().createDepthView(instrument, KeepAlivePreference.AS_IS);
            if (hasCache) {
                this.regularCacheDepth = this.getSession().getSettings().getComboSizeDisplayType().createDepthView(instrument, KeepAlivePreference.CACHE_IS_OK);
            }
        }

        if (this.getSession().getSettings().getSpreadSizeDisplayType().isApplicable(instrument)) {
            this.regularAsIsDepth = this.getSession().getSettings().getSpreadSizeDisplayType().createDepthView(instrument, KeepAlivePreference.AS_IS);
            if (hasCache) {
                this.regularCacheDepth = this.getSession().getSettings().getSpreadSizeDisplayType().createDepthView(instrument, KeepAlivePreference.CACHE_IS_OK);
            }
        }

        if (instrument.isFactorCombo()) {
            // For factor combos the formatter object doubles as the depth view; the cast expects
            // priceFormatter to be the FactorComboDisplay that wrapFactorDisplay stored.
            this.regularAsIsDepth = (DepthView) priceFormatter;
            if(hasCache) {
                this.regularCacheDepth = (DepthView) cachedPriceFormatter;
            }
        }
    }

    private void wrapFactorDisplay() {
        if (instrument.isFactorCombo()) {
            // Each call wraps whatever priceFormatter currently holds, which may be null, so
            // calling this again nests a new wrapper around the existing one.
            priceFormatter = new FactorComboDisplay(instrument, KeepAlivePreference.AS_IS, priceFormatter);
            if (hasCache()) {
                cachedPriceFormatter = new FactorComboDisplay(instrument, KeepAlivePreference.CACHE_IS_OK, priceFormatter);
            }
        }
    }

    public void refreshFormatting() {
        // Only factor combos need this. It re-wraps when the formatter is not yet a
        // FactorComboDisplay, or when it is but the regular depth view is something else; when
        // both are already in place nothing changes.
        if (!instrument.isFactorCombo()) {
            return;
        }

        if (!(priceFormatter instanceof FactorComboDisplay)) {
            wrapFactorDisplay();
        } else {
            if (this.regularAsIsDepth instanceof FactorComboDisplay) {
                return;
            }
            wrapFactorDisplay();
        }

        refreshDepth(); // the depth view picks up the factor combo display here
    }

    public void setDisplayType(DisplayType displayType) {
        // Ignored when the type does not apply to the instrument or is already the current book's
        // type.
        if (!displayType.isApplicable(instrument)) {
            return;
        }
        if (getBook().getDisplayType().equals(displayType)) {
            return;
        }

        // recreate decides between replacing the book and keeping it; the two cases below keep it.
        boolean recreate = true;
        if (getBook() instanceof EfpBook) {
            if (displayType.isHawkes()) {
                // the existing book switches its display type in place
                ((EfpBook) getBook()).setDisplayType(displayType);
                recreate = false;
            }
        }
        if (getBook().getDisplayType().isCombo() && !displayType.isCombo()) {
            // a combo book is kept when switching to a non-combo display type
            recreate = false;
        }

        if (recreate) {
            // The replacement is built before the old book is destroyed. getBook creates an AS_IS
            // book when the field is null, so there is always one to destroy.
            Book book = displayType.createBook(instrument, KeepAlivePreference.AS_IS);
            this.getBook(KeepAlivePreference.AS_IS).destroy();
            this.regularAsIsBook = book;

            // The cache book is rebuilt alongside only when the cache is enabled, and the old one,
            // if any, is destroyed after its replacement is built.
            if (hasCache()) {
                Book cacheBook = displayType.createBook(instrument, KeepAlivePreference.CACHE_IS_OK);
                destroyReplaced(this.regularCacheBook);
                this.regularCacheBook = cacheBook;
            }
            // Subscribers holding a book view are told to reset so they fetch the new book rather
            // than keep the destroyed one.
            for (QuoteSubscriber subscriber : instrument.getRecord().getSubscribers()) {
                if (!(subscriber instanceof BookViewSubscriber)) {
                    continue;
                }
                ((BookViewSubscriber) subscriber).resetBook();
            }
        }
        // Observers are notified even when the book was kept, for example after an in-place EFP
        // type switch.
        instrument.getRecord().notifyObservers(IRecObservable.Scope.ALL_SCOPE, IRecObservable.ObserverType.ALL);
    }


    public void setSizeDisplayType(SizeDisplayType sizeDisplayType) {

        // Ignored when the type does not apply or is already in use; for example, a current Hawkes
        // size display with a non-Hawkes request returns below without change.
        if (!sizeDisplayType.isApplicable(instrument)) {
            return;
        }
        if (this.getDepthView().getSizeDisplayType().equals(sizeDisplayType)) {
            return;
        }
        // a hawkes or combo size display is only replaced by one of the same kind
        if ((this.getDepthView().getSizeDisplayType().isHawkes() && !sizeDisplayType.isHawkes()) || ((this.getDepthView().getSizeDisplayType().isCombo()) && !sizeDisplayType.isCombo())) {
            return;
        }
        // Only the regular depth views are replaced; frozen and fallback views keep their size
        // display.
        this.regularAsIsDepth = sizeDisplayType.createDepthView(instrument,KeepAlivePreference.AS_IS);
        if (hasCache()) {
            this.regularCacheDepth = sizeDisplayType.createDepthView(instrument,KeepAlivePreference.CACHE_IS_OK);
        }
        instrument.getRecord().notifyObservers(IRecObservable.Scope.ALL_SCOPE,
                IRecObservable.ObserverType.ALL);
    }

    // ========= top-view facing API ==============

    public Book getBook(TopView topView, KeepAliveProvider keepAlivePreference) {
        // Resolves the provider to a preference and uses the synchronized overload below.
        return getBook(topView, KeepAlivePreference.resolve(keepAlivePreference));
    }

    synchronized public Book getBook(TopView topView, KeepAlivePreference keepAlivePreference) {

        // A cache request degrades to as-is when the session cache is off, so callers receive the
        // as-is book instead.
        if (keepAlivePreference == KeepAlivePreference.CACHE_IS_OK && !this.hasCache()) {
            keepAlivePreference = KeepAlivePreference.AS_IS;
        }

        // GENERIC_RFQ shares the regular books. A missing regular book is recreated as a plain
        // MarketBook, and refreshBook may then replace it with a display-type book, destroying the
        // fresh one.
        if(topView == TopView.REGULAR || topView == TopView.GENERIC_RFQ) {
            switch (keepAlivePreference) {
                case AS_IS: {
                    if (this.regularAsIsBook == null) {
                        this.regularAsIsBook = new MarketBook(instrument, TopView.REGULAR, KeepAlivePreference.AS_IS);
                        refreshBook();
                    }
                    return this.regularAsIsBook;
                }
                case CACHE_IS_OK: {
                    if (this.regularCacheBook == null) {
                        this.regularCacheBook = new MarketBook(instrument, TopView.REGULAR, KeepAlivePreference.CACHE_IS_OK);
                        refreshBook();
                    }
                    return this.regularCacheBook;
                }
                default:
                    Utils.warn("Unexpected keepAlivePreference:" + keepAlivePreference);
            }
        } else if (topView == TopView.FROZEN) {
            switch (keepAlivePreference) {
                case AS_IS: {
                    if (this.frozenAsIsBook == null) {
                        this.frozenAsIsBook = new MarketBook(instrument, TopView.FROZEN, KeepAlivePreference.AS_IS);
                    }
                    return this.frozenAsIsBook;
                }
                case CACHE_IS_OK: {
                    if (this.frozenCacheBook == null) {
                        this.frozenCacheBook = new MarketBook(instrument, TopView.FROZEN, KeepAlivePreference.CACHE_IS_OK);
                    }
                    return this.frozenCacheBook;
                }
                default:
                    Utils.warn("Unexpected keepAlivePreference:" + keepAlivePreference);
            }
        } else if (topView == TopView.NONE) {
            // NONE yields the shared Book.NONE; any other top view, or an unexpected preference,
            // is logged and null is returned.
            return Book.NONE;
        } else {
            Utils.warn("Unexpected top view:" + topView);
        }

        return null;
    }

    public DepthView getDepthView(TopView topView, KeepAliveProvider keepAlivePreference) {
        return getDepthView(topView, KeepAlivePreference.resolve(keepAlivePreference));
    }

    synchronized public DepthView getDepthView(TopView topView, KeepAlivePreference keepAlivePreference) {

        // Unlike getBook, regular depth views are never created here, so a null field is returned
        // as null.
        DepthView resolved = null;

        if (keepAlivePreference == KeepAlivePreference.CACHE_IS_OK && !this.hasCache()) {
            keepAlivePreference = KeepAlivePreference.AS_IS;
        }

        if (topView == TopView.REGULAR || topView == TopView.GENERIC_RFQ) {
            switch(keepAlivePreference) {
                case AS_IS: {
                    resolved = this.regularAsIsDepth;
                    break;
                }
                case CACHE_IS_OK: {
                    resolved = this.regularCacheDepth;
                    break;
                }
                default:
                    Utils.warn("Unexpected keepAlivePreference:" + keepAlivePreference);
            }
        } else if (topView == TopView.FROZEN) {
            switch(keepAlivePreference) {
                case AS_IS: {
                    // Frozen depth views are plain MarketDepthViews made on first request.
                    if(this.frozenAsIsDepth == null) {
                        this.frozenAsIsDepth = new MarketDepthView(instrument, TopView.FROZEN, KeepAlivePreference.AS_IS);
                    }
                    resolved =  this.frozenAsIsDepth;
                    break;
                }
                case CACHE_IS_OK: {
                    if(this.frozenCacheDepth == null) {
                        this.frozenCacheDepth = new MarketDepthView(instrument, TopView.FROZEN, KeepAlivePreference.CACHE_IS_OK);
                    }
                    resolved = this.frozenCacheDepth;
                    break;
                }
                default:
                    Utils.warn("Unexpected keepAlivePreference:" + keepAlivePreference);
            }
        } else if (topView == TopView.NONE) {
            // NONE maps to the shared NoDepthView.INSTANCE; unexpected values log a warning and
            // return null.
            resolved = NoDepthView.INSTANCE;
        } else {
            Utils.warn("Unexpected top view:" + topView);
        }

        return resolved;
    }

    /**
     * Supplies a plain market depth view only when the regular one is a combo depth view. For
     * example, AS_IS with regularAsIsDepth a ComboDepthView returns regularFallbackDepth, while a
     * MarketDepthView there gives null. There is no cache downgrade here, so CACHE_IS_OK checks
     * regularCacheDepth directly.
     */
    synchronized public DepthView getDepthFallback(KeepAlivePreference keepAlivePreference) {
        DepthView rc = null;
        switch(keepAlivePreference) {
            case AS_IS: {
                if(this.regularAsIsDepth instanceof ComboDepthView) {
                    if(this.regularFallbackDepth == null) {
                        this.regularFallbackDepth = new MarketDepthView(instrument, TopView.REGULAR, KeepAlivePreference.AS_IS);
                    }
                    rc = this.regularFallbackDepth;
                }
                break;
            }
            case CACHE_IS_OK: {
                if(this.regularCacheDepth instanceof ComboDepthView) {
                    if (this.fallbackCacheDepth == null) {
                        this.fallbackCacheDepth = new MarketDepthView(instrument, TopView.REGULAR, KeepAlivePreference.CACHE_IS_OK);
                    }
                    rc = this.fallbackCacheDepth;
                }
                break;
            }
        }
        return rc;
    }

    public OptionPriceFormatter getPriceFormatter(KeepAliveProvider keepAlivePreference) {
        // Delegates to the overload below after resolving the provider.
        return getPriceFormatter(KeepAlivePreference.resolve(keepAlivePreference));
    }

    public OptionPriceFormatter getPriceFormatter(KeepAlivePreference keepAlivePreference) {
        // The formatter comes from the instrument's supplier, not from priceFormatter. Without a
        // supplier the default formatter is returned, and the preference is passed through without
        // a cache-policy check.
        OptionPriceFormatterSupplier supplier = instrument.getOptionPriceFormatterSupplier();
        if(supplier == null) {
           return OptionPriceFormatter.DEFAULT;
        }

        return supplier.get(keepAlivePreference);
    }
}
