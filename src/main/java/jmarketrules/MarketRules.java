package jmarketrules;

/**
 * The market rules of an instrument.
 */
public class MarketRules {
}
