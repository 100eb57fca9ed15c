import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import feature.market.Book;
import feature.market.MarketBook;

import iserver.ServerContext;

import jclient.BookViewSubscriber;
import jclient.Client;
import jclient.ComboInfo;
import jclient.Instrument;
import jclient.MergerTerms;
import jclient.Session;
import jclient.TopView;
import jclient.version.VersionChecker;
import jclient.version.VersionServer;

import jclient.record.KeepAlivePreference;
import jclient.record.QuoteViewManager;

import jfix.FixEvent;

import jmdclient.TopQuote;

import jsetting.DisplayType;
import jsetting.SizeDisplayType;

import optionmodel.OptionPriceFormatter;

/**
 * Runs each job of the library on made input, doing the caller's and the server's part, and prints
 * what each job gives back, one section per area.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        versionChecker();
        quoteViews();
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
        efp.getRecord().getSubscribers().add(window);
        efp.getRecord().getObservers().addListener(scope -> System.out.println("  observers told " + scope));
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
}
