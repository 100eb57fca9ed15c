package feature.market.efp;

import feature.market.MarketBook;

import jclient.Instrument;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import jsetting.DisplayType;

/**
 * The regular book of a spread in a Hawkes (EFP) layout; switches between those layouts in place.
 */
public class EfpBook extends MarketBook {

    public EfpBook(Instrument instrument, KeepAlivePreference keepAlivePreference, DisplayType displayType) {
        super(instrument, TopView.REGULAR, keepAlivePreference, displayType);
    }

    public void setDisplayType(DisplayType displayType) {
        this.displayType = displayType;
    }
}
