package jclient.record;

import java.util.List;

import jclient.ContainerSubscriber;
import jclient.PageContainer;

import jmdclient.TopQuote;

/**
 * Base quote subscriber with default top quotes and no keep-alive.
 */
public abstract class QuoteSubscriptionBase implements QuoteSubscriber {

    /**
     * Shared by every subscriber that does not override getTopQuotes.
     */
    public static final List<TopQuote> DEFAULT_QUOTES
        = jutils.CommonUtils.asList(new TopQuote[]{TopQuote.BID_ASK, TopQuote.LAST});

    @Override
    public List<TopQuote> getTopQuotes() {
        return DEFAULT_QUOTES;
    }

    @Override
    public boolean keepAliveAllowed() {
        return false;
    }

    /**
     * In mode 0 this gives the class name, plus " [page=P]" when the container is a PageContainer,
     * e.g. "a.B [page=P]". Any other mode returns only the page text of a PageContainer, else null.
     */
    public static String describeSubscriber(QuoteSubscriber p) {
        int mode = RecordConfig.mode;
        StringBuilder b = new StringBuilder(p.getClass().getName());
        if (!(p instanceof ContainerSubscriber)) {
            return mode == 0 ? b.toString() : null;
        }

        ContainerSubscriber containerSubscriber = (ContainerSubscriber) p;
        jtable.row.RowContainer container = containerSubscriber.getContainer();
        String page = null;
        if (mode == 0 && container instanceof PageContainer) {
            page = ((PageContainer) (containerSubscriber.getContainer())).getPage();
        }

        if (mode != 0) {
            page = container instanceof PageContainer ? ((PageContainer) container).getPage() : null;
            return page;
        }

        if (page != null) {
            b.append(" [page=").append(page).append("]");
        }
        return b.toString();
    }
}
