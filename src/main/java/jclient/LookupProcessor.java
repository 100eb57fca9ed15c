package jclient;

import jsecdef.LookupResult;

/**
 * Receives the answer of a contract lookup.
 */
public interface LookupProcessor {

    void process(LookupResult result, TradingClient tc, RequestContext requestContext);
}
