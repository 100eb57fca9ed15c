package jclient.record;

/**
 * What a record knows about its exchanges.
 */
public interface ExchangeInfo {
}
