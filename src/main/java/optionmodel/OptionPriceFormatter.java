package optionmodel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import jsetting.IPriceFormatter;

import jutils.Utils;

/**
 * Formats option prices.
 */
public interface OptionPriceFormatter extends IPriceFormatter {

    /** Two to four decimals; an invalid price gives empty text. */
    OptionPriceFormatter DEFAULT = price -> Utils.isValid(price)
            ? new DecimalFormat("0.00##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(price) : "";
}
