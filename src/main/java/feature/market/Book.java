package feature.market;

import jclient.TopView;
import jclient.record.KeepAlivePreference;

import jsetting.DisplayType;

/**
 * An instrument's book as a window shows it.
 */
public interface Book {

    /** The book of the NONE top view: no instrument, no data. */
    Book NONE = new MarketBook(null, TopView.NONE, KeepAlivePreference.AS_IS);

    DisplayType getDisplayType();

    void destroy();
}
