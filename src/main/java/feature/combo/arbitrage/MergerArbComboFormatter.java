package feature.combo.arbitrage;

import jclient.Instrument;
import jclient.MergerTerms;

import jsetting.IPriceFormatter;

import optionmodel.OptionPriceFormatter;

/**
 * Formats a merger-arb combo's price with the deal's terms: cash amount plus share ratio.
 */
public class MergerArbComboFormatter implements IPriceFormatter {

    private final MergerTerms terms;

    public MergerArbComboFormatter(Instrument instrument) {
        this.terms = instrument.getComboInfo().getMergerTerms();
    }

    @Override
    public String format(double price) {
        return OptionPriceFormatter.DEFAULT.format(price) + " [" + OptionPriceFormatter.DEFAULT.format(terms.getCashAmount())
                + " + " + terms.getRatio() + "x]";
    }
}
