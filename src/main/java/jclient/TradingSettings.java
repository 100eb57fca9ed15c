package jclient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsetting.OrderDefaultLink;

/**
 * Trading settings: the order default links, by contract, exchange and account (null: not narrowed).
 */
public class TradingSettings {

    private final Map<List<String>, OrderDefaultLink> links = new HashMap<List<String>, OrderDefaultLink>();

    public synchronized void setDefaultLink(String contract, String exchange, String account, OrderDefaultLink link) {
        links.put(Arrays.asList(contract, exchange, account), link);
    }

    /** Null when no link is set for exactly these. */
    public synchronized OrderDefaultLink findDefaultLink(String contract, String exchange, String account) {
        return links.get(Arrays.asList(contract, exchange, account));
    }
}
