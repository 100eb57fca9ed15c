package jsetting;

import java.util.function.Predicate;

import feature.market.ComboDepthView;
import feature.market.DepthView;
import feature.market.MarketDepthView;

import jclient.Instrument;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

/**
 * How an instrument's depth sizes are shown; each type applies to some instruments only.
 */
public enum SizeDisplayType {
    MARKET(false, false, instrument -> true),
    /** Sizes per combo; shown in a ComboDepthView. */
    COMBO(false, true, instrument -> instrument.getComboInfo() != null),
    /** The Hawkes (EFP) sizes of a spread. */
    HAWKES(true, false, DisplayType::isSpread);

    private final boolean hawkes;
    private final boolean combo;
    private final Predicate<Instrument> applicable;

    SizeDisplayType(boolean hawkes, boolean combo, Predicate<Instrument> applicable) {
        this.hawkes = hawkes;
        this.combo = combo;
        this.applicable = applicable;
    }

    public boolean isApplicable(Instrument instrument) {
        return applicable.test(instrument);
    }

    public boolean isHawkes() {
        return hawkes;
    }

    public boolean isCombo() {
        return combo;
    }

    /** A regular depth view of this type for the instrument. */
    public DepthView createDepthView(Instrument instrument, KeepAlivePreference keepAlivePreference) {
        return combo ? new ComboDepthView(instrument, keepAlivePreference, this)
                : new MarketDepthView(instrument, TopView.REGULAR, keepAlivePreference, this);
    }
}
