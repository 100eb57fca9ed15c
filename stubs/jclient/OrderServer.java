package jclient;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the order server of the trading host: acknowledges each order update from what it
 * receives and keeps the acknowledgements in arrival order.
 */
public class OrderServer {

    private final List<String> acks = new ArrayList<String>();

    /** Returns the acknowledgement of the update. */
    public synchronized String update(int keyId, long orderId, String reason) {
        String ack = "ack " + reason + " key " + keyId + " order " + orderId;
        acks.add(ack);
        return ack;
    }

    public synchronized List<String> getAcks() {
        return new ArrayList<String>(acks);
    }
}
