package feature.market;

import jclient.Instrument;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

/**
 * What a book or depth view is made for: the instrument, the top view and the keep-alive
 * preference, and the layout it shows.
 */
abstract class MarketView {

    final Instrument instrument;
    final TopView topView;
    final KeepAlivePreference keepAlivePreference;

    MarketView(Instrument instrument, TopView topView, KeepAlivePreference keepAlivePreference) {
        this.instrument = instrument;
        this.topView = topView;
        this.keepAlivePreference = keepAlivePreference;
    }

    abstract Object getLayout();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + topView + " " + keepAlivePreference + " " + getLayout() + "]";
    }
}
