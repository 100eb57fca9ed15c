package jclient;

import java.util.List;

/**
 * A contract of the client (the part the depth table's orders use).
 */
public class Contract {

    private final int conid;

    public Contract(int conid, String symbol, String secType, String exchange, List<String> exchanges) {
        this.conid = conid;
    }

    public int getConid() {
        return conid;
    }
}
