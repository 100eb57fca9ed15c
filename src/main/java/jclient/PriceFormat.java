package jclient;

import java.util.Locale;

import jutils.Utils;

/**
 * Formats prices as the session settings say.
 */
public class PriceFormat {

    /**
     * @return the price with the settings' decimals, or "" when it is not a valid price
     */
    public String format(double price, SessionSettings settings) {
        if (!Utils.isValid(price)) {
            return "";
        }
        return String.format(Locale.ROOT, "%." + settings.getDecimals() + "f", price);
    }
}
