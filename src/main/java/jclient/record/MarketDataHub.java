package jclient.record;

/**
 * The client's market data hub: its channel to the server.
 */
public class MarketDataHub {

    private final DataChannel channel = new DataChannel();

    public DataChannel getChannel() {
        return channel;
    }
}
