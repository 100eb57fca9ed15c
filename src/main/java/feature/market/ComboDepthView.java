package feature.market;

import jclient.Instrument;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import jsetting.SizeDisplayType;

/**
 * The regular depth of a combo, sized per combo; the plain market depth is kept beside it.
 */
public class ComboDepthView extends MarketDepthView {

    public ComboDepthView(Instrument instrument, KeepAlivePreference keepAlivePreference,
                          SizeDisplayType sizeDisplayType) {
        super(instrument, TopView.REGULAR, keepAlivePreference, sizeDisplayType);
    }
}
