package feature.market;

import jclient.Instrument;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import jsetting.IPriceFormatter;

import jutils.Utils;

import optionmodel.OptionPriceFormatter;

/**
 * Price formatting and regular depth of a factor combo: prices are shown at the nearest multiple
 * of the combo's factor (an invalid price as it is), through the formatter it wraps (the default
 * one when that is null).
 */
public class FactorComboDisplay extends MarketDepthView implements IPriceFormatter {

    private final IPriceFormatter formatter;

    public FactorComboDisplay(Instrument instrument, KeepAlivePreference keepAlivePreference,
                              IPriceFormatter formatter) {
        super(instrument, TopView.REGULAR, keepAlivePreference);
        this.formatter = formatter;
    }

    @Override
    public String format(double price) {
        double factor = instrument.getComboInfo().getFactor();
        double shown = Utils.isValid(price) ? Math.round(price / factor) * factor : price;
        return (formatter != null ? formatter : OptionPriceFormatter.DEFAULT).format(shown);
    }
}
