package jfix;

/**
 * Security types that change how a depth table shows an instrument: EXTENDED_LAYOUT rows take the
 * extended row layout, PRICE_FILTERED rows go through the book's price filter.
 */
public enum SecurityType {
    EXTENDED_LAYOUT,
    PRICE_FILTERED
}
