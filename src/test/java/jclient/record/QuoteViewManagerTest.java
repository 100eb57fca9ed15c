/*
 * Tests how QuoteViewManager chooses, replaces and destroys the market books, depth views and
 * formatters of an option instrument. The views helper attaches listeners that log each observer
 * notification and book reset into events, so tests can check the exact side effects of a
 * display-type switch. Book selection depends on the exchange, the ComboInfo, the session's cache
 * policy and the process-wide ServerContext lightweight flag. KeepAlivePreference decides whether
 * a separate cache book is returned, which happens only while the cache policy is enabled.
 */
package jclient.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import feature.market.Book;
import feature.market.ComboDepthView;
import feature.market.FactorComboDisplay;
import feature.market.MarketBook;
import feature.market.MarketDepthView;
import feature.market.efp.EfpBook;

import iserver.ServerContext;

import jclient.BookViewSubscriber;
import jclient.ComboInfo;
import jclient.Instrument;
import jclient.MergerTerms;
import jclient.Session;
import jclient.TopView;

import jmdclient.TopQuote;

import jsetting.DisplayType;
import jsetting.SizeDisplayType;

import optionmodel.OptionPriceFormatter;

import org.junit.Test;

public class QuoteViewManagerTest {

    private final Session session = new Session();
    private final List<String> events = new ArrayList<String>();

    /**
     * Builds an option instrument, subscribes a keep-alive BID_ASK subscriber whose resetBook logs
     * "reset", and calls initFormatters before handing back the manager.
     */
    private QuoteViewManager views(String exchange, ComboInfo combo) {
        Instrument instrument = new Instrument("X", exchange, Instrument.AssetClass.OPTION, session, combo);
        instrument.getQuoteRecord().getObservers().addListener(scope -> events.add("notified " + scope));
        instrument.subscribe(new BookViewSubscriber() {
            public List<TopQuote> getTopQuotes() {
                return Collections.singletonList(TopQuote.BID_ASK);
            }

            public boolean keepAliveAllowed() {
                return true;
            }

            public void resetBook() {
                events.add("reset");
            }
        }, 0);
        QuoteViewManager views = new QuoteViewManager(instrument);
        views.initFormatters();
        return views;
    }

    private static ComboInfo combo(boolean spread) {
        return new ComboInfo(spread, 0, null, 0);
    }

    @Test
    public void displayTypeSwitchReplacesTheBooksAndDestroyIsFinal() {
        session.getCachePolicy().setEnabled(true);
        QuoteViewManager views = views("SMART", combo(true));
        MarketBook efp = (MarketBook) views.getBook();
        // With the cache policy on, CACHE_IS_OK returns a second book; a spread combo on SMART
        // makes both EFP books.
        MarketBook efpCache = (MarketBook) views.getBook(KeepAlivePreference.CACHE_IS_OK);
        assertTrue(efp instanceof EfpBook);
        assertEquals(DisplayType.EFP_PRICE, efpCache.getDisplayType());

        views.setDisplayType(DisplayType.EFP_BASIS);
        // A switch between EFP types keeps the same book and only changes its display type.
        assertSame(efp, views.getBook());
        assertEquals(DisplayType.EFP_BASIS, efp.getDisplayType());

        views.setDisplayType(DisplayType.COMBO);
        MarketBook combo = (MarketBook) views.getBook();
        assertEquals(DisplayType.COMBO, combo.getDisplayType());
        assertEquals(DisplayType.COMBO, views.getBook(TopView.GENERIC_RFQ, () -> true).getDisplayType());
        // Switching to COMBO replaces both books and destroys the old ones.
        assertTrue(efp.isDestroyed() && efpCache.isDestroyed());
        // The first notification comes from setup; the switch adds a reset followed by one more
        // notification.
        assertEquals("[notified ALL_SCOPE, reset, notified ALL_SCOPE]", events.toString());

        views.destroy();
        assertTrue(combo.isDestroyed());
        // After destroy, getBook no longer hands out the destroyed combo book.
        assertNotSame(combo, views.getBook());

        QuoteViewManager factor = views("SMART", new ComboInfo(false, 0.05, null, 0));
        // 1.2345 comes out as 1.25, a multiple of the 0.05 given to ComboInfo.
        assertEquals("1.25", factor.getPriceFormatter().format(1.2345));
        assertSame(factor.getPriceFormatter(), factor.getDepthView());
        factor.setSizeDisplayType(SizeDisplayType.COMBO);
        factor.refreshFormatting();
        // With COMBO size display, refreshFormatting swaps the depth view for a
        // FactorComboDisplay.
        assertTrue(factor.getDepthView() instanceof FactorComboDisplay);
        // MergerTerms adds the terms after the price, here 2.50 plus 0.75 times.
        assertEquals("2.10 [2.50 + 0.75x]", views("SMART", new ComboInfo(false, 0, new MergerTerms(2.5, 0.75), 0))
                .getPriceFormatter().format(2.1));
    }

    @Test
    public void cacheIsOkFallsBackToAsIsWithoutTheCachePolicy() {
        QuoteViewManager views = views("SMART", null);
        // Without the cache policy, CACHE_IS_OK falls back to the AS_IS book, view and frozen
        // book.
        assertSame(views.getBook(), views.getBook(KeepAlivePreference.CACHE_IS_OK));
        assertSame(views.getDepthView(), views.getDepthView(TopView.REGULAR, () -> true));
        assertSame(views.getBook(TopView.FROZEN, KeepAlivePreference.AS_IS),
                views.getBook(TopView.FROZEN, KeepAlivePreference.CACHE_IS_OK));

        session.getCachePolicy().setEnabled(true);
        Book cache = views.getBook(KeepAlivePreference.CACHE_IS_OK);
        assertNotSame(views.getBook(), cache);
        // A REGULAR view with a true supplier returns the cache book.
        assertSame(cache, views.getBook(TopView.REGULAR, () -> true));
        assertNull(views.getDepthView(KeepAlivePreference.CACHE_IS_OK));
        // The cache has no depth view, and no SNAPSHOT book exists.
        assertNull(views.getBook(TopView.SNAPSHOT, KeepAlivePreference.AS_IS));
    }

    @Test
    public void laterDisplayTypeMatchesWin() {
        // When several rules match, the later one decides: CBOE gives its own type, and a spread
        // combo gives EFP even on CBOE.
        assertEquals(DisplayType.COMBO, views("SMART", combo(false)).getBook().getDisplayType());
        assertEquals(DisplayType.CBOE_DN_DISPLAY_TYPE, views("CBOE", combo(false)).getBook().getDisplayType());
        assertEquals(DisplayType.EFP_PRICE, views("CBOE", combo(true)).getBook().getDisplayType());
    }

    @Test
    public void replacedBooksAreDestroyedAndTheChosenTypeStays() {
        session.getCachePolicy().setEnabled(true);
        QuoteViewManager views = new QuoteViewManager(new Instrument("X", "SMART", Instrument.AssetClass.OPTION, session, combo(false)));
        MarketBook plain = (MarketBook) views.getBook();
        MarketBook plainCache = (MarketBook) views.getBook(KeepAlivePreference.CACHE_IS_OK);
        views.initFormatters();
        // Books fetched before initFormatters are destroyed by it, so callers must call
        // initFormatters first.
        assertTrue(plain.isDestroyed() && plainCache.isDestroyed());

        session.getCachePolicy().setEnabled(false);
        QuoteViewManager cboe = views("CBOE", combo(false));
        session.getCachePolicy().setEnabled(true);
        // Enabling the cache only after building the manager does not stop the switch to COMBO.
        cboe.setDisplayType(DisplayType.COMBO);
        assertEquals(DisplayType.COMBO, cboe.getBook().getDisplayType());
    }

    @Test
    public void comboBookKeptWhenSwitchingToANonComboType() {
        QuoteViewManager views = views("SMART", combo(false));
        MarketBook book = (MarketBook) views.getBook();

        views.setDisplayType(DisplayType.MARKET);
        // A switch to MARKET keeps the combo book alive and logs nothing beyond the setup
        // notification.
        assertSame(book, views.getBook());
        assertFalse(book.isDestroyed());
        assertEquals("[notified ALL_SCOPE]", events.toString());

        views.setDisplayType(DisplayType.EFP_PRICE);
        views.setDisplayType(DisplayType.COMBO);
        // Neither EFP_PRICE nor the switch back to COMBO replaces the book or logs anything.
        assertEquals("[notified ALL_SCOPE]", events.toString());
    }

    @Test
    public void lightweightHostKeepsPlainViews() {
        // The flag is process-wide, so the finally block resets it to keep the other tests
        // unaffected.
        ServerContext.instance().setLightweight(true);
        try {
            QuoteViewManager views = views("SMART", combo(false));
            // On a lightweight host a combo still gets the plain MARKET book and a plain
            // MarketDepthView.
            assertEquals(DisplayType.MARKET, views.getBook().getDisplayType());
            assertEquals(MarketDepthView.class, views.getDepthView().getClass());
        } finally {
            ServerContext.instance().setLightweight(false);
        }
    }

    @Test
    public void optionPriceFormatterComesFromTheSupplier() {
        Instrument instrument = new Instrument("X", "SMART", Instrument.AssetClass.OPTION, session, null);
        QuoteViewManager views = new QuoteViewManager(instrument);
        // Without a supplier the default formatter is returned, and once one is set its result is
        // returned for either preference.
        assertSame(OptionPriceFormatter.DEFAULT, views.getPriceFormatter(KeepAlivePreference.AS_IS));
        OptionPriceFormatter model = price -> "model " + price;
        instrument.setOptionPriceFormatterSupplier(preference -> model);
        assertSame(model, views.getPriceFormatter(KeepAlivePreference.CACHE_IS_OK));
    }

    @Test
    public void depthFallbackOnlyForAComboDepth() {
        // Without a combo, or with a spread combo, there is no depth fallback.
        assertNull(views("SMART", null).getDepthFallback(KeepAlivePreference.AS_IS));
        assertNull(views("SMART", combo(true)).getDepthFallback(KeepAlivePreference.AS_IS));

        QuoteViewManager views = views("SMART", combo(false));
        assertTrue(views.getDepthView() instanceof ComboDepthView);
        assertFalse(views.getDepthFallback(KeepAlivePreference.AS_IS) instanceof ComboDepthView);
        // The fallback for a combo depth is built once and then reused; the cache preference gets
        // none.
        assertSame(views.getDepthFallback(KeepAlivePreference.AS_IS), views.getDepthFallback(KeepAlivePreference.AS_IS));
        assertNull(views.getDepthFallback(KeepAlivePreference.CACHE_IS_OK));
    }
}
