package jfix;

import jclient.ConidExchange;

/**
 * A conid and exchange as sent in a definition request.
 */
public class ConidExchangePair extends ConidExchange {

    public ConidExchangePair(int conid, String exchange) {
        super(conid, exchange);
    }
}
