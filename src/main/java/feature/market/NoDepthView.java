package feature.market;

import jclient.TopView;
import jclient.record.KeepAlivePreference;

/**
 * The depth of the NONE top view: no instrument, no data.
 */
public final class NoDepthView extends MarketDepthView {

    public static final NoDepthView INSTANCE = new NoDepthView();

    private NoDepthView() {
        super(null, TopView.NONE, KeepAlivePreference.AS_IS);
    }
}
