package jsetting;

/**
 * Turns a price into the text shown for it.
 */
public interface IPriceFormatter {

    String format(double price);
}
