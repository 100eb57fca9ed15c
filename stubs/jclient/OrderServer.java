package jclient;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the order server of the trading host: acknowledges each order update from what it
 * receives and keeps the acknowledgements in arrival order.
 */
public class OrderServer {

    private final List<String> acks = new ArrayList<String>();

    /** Acknowledges the update. */
    public synchronized void update(int keyId, long orderId, String reason) {
        acks.add("ack " + reason + " key " + keyId + " order " + orderId);
    }

    public synchronized List<String> getAcks() {
        return new ArrayList<String>(acks);
    }
}
