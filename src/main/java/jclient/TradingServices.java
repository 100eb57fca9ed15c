package jclient;

import trader.order.UpdateReason;

/**
 * Trading: the hedge service, the trading settings and order updates sent to the order server.
 */
public class TradingServices {

    private final HedgeService hedges = new HedgeService();
    private final TradingSettings settings = new TradingSettings();
    private volatile OrderServer server;

    public HedgeService hedges() {
        return hedges;
    }

    public TradingSettings settings() {
        return settings;
    }

    public void connect(OrderServer orderServer) {
        server = orderServer;
    }

    /** Sends the order's update to the server, then tells the order it changed. */
    public void update(ClientOrder order, UpdateReason reason) {
        server.update(order.getKey().id(), order.getOrderId(), reason.name());
        order.notifyChanged();
    }
}
