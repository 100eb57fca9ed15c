package feature.integratedticket.marketdepth;

import jclient.Order;

/**
 * The depth row of one of the ticket's orders: its limit price and quantity, read from the order.
 */
class OrderRow extends DepthRow {
    /**
     * The row type the table highlights.
     */
    static final int ORDER_TYPE = 531;
    final Order order;

    OrderRow(MarketDepthTableModel model, Order order) {
        super(model);
        this.order = order;
    }

    @Override
    public int getType() {
        return ORDER_TYPE;
    }

    @Override
    public double getPrice() {
        return order.getLimitPrice();
    }

    @Override
    public int getSize() {
        return order.getQuantity();
    }

    /**
     * True once the order no longer works in the market.
     */
    boolean isTerminal() {
        return !order.isWorking();
    }
}
