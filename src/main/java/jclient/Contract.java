package jclient;

import java.util.List;

/**
 * A contract of the client (the parts orders use).
 */
public class Contract {

    private final String symbol;
    private final String exchange;

    public Contract(int conid, String symbol, String secType, String exchange, List<String> exchanges) {
        this.symbol = symbol;
        this.exchange = exchange;
    }

    @Override
    public String toString() {
        return symbol + "@" + exchange;
    }
}
