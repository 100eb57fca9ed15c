package optionmodel;

import jclient.record.KeepAlivePreference;

/**
 * Gives the option price formatter of an instrument for a keep-alive preference.
 */
public interface OptionPriceFormatterSupplier {

    OptionPriceFormatter get(KeepAlivePreference keepAlivePreference);
}
