package jsetting;

import java.util.function.Predicate;

import feature.market.Book;
import feature.market.MarketBook;
import feature.market.efp.EfpBook;

import jclient.Instrument;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

/**
 * How an instrument's book is laid out; each type applies to some instruments only.
 */
public enum DisplayType {
    MARKET(false, false, instrument -> true),
    COMBO(false, true, instrument -> instrument.getComboInfo() != null),
    /** The delta-neutral layout of a CBOE combo. */
    CBOE_DN_DISPLAY_TYPE(false, true, Instrument::isCboeCombo),
    /** The Hawkes (EFP) layouts of a spread, by price or by basis; an EfpBook shows both. */
    EFP_PRICE(true, false, DisplayType::isSpread),
    EFP_BASIS(true, false, DisplayType::isSpread);

    private final boolean hawkes;
    private final boolean combo;
    private final Predicate<Instrument> applicable;

    DisplayType(boolean hawkes, boolean combo, Predicate<Instrument> applicable) {
        this.hawkes = hawkes;
        this.combo = combo;
        this.applicable = applicable;
    }

    static boolean isSpread(Instrument instrument) {
        return instrument.getComboInfo() != null && instrument.getComboInfo().isSpread();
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

    /** A regular book of this type for the instrument. */
    public Book createBook(Instrument instrument, KeepAlivePreference keepAlivePreference) {
        return hawkes ? new EfpBook(instrument, keepAlivePreference, this)
                : new MarketBook(instrument, TopView.REGULAR, keepAlivePreference, this);
    }
}
