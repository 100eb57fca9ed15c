package feature.combo.neutral;

import jclient.Instrument;

import jsetting.IPriceFormatter;

import optionmodel.OptionPriceFormatter;

/**
 * Formats a CBOE delta-neutral combo's price with the delta its stock leg is tied at.
 */
public class CboeComboFormatter implements IPriceFormatter {

    private final double delta;

    private CboeComboFormatter(double delta) {
        this.delta = delta;
    }

    public static CboeComboFormatter create(Instrument instrument) {
        return new CboeComboFormatter(instrument.getComboInfo().getDelta());
    }

    @Override
    public String format(double price) {
        return OptionPriceFormatter.DEFAULT.format(price) + " DN " + delta;
    }
}
