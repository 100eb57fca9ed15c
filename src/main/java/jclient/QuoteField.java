package jclient;

/**
 * Fields of a quote record a subscriber asks for.
 */
public enum QuoteField {
}
