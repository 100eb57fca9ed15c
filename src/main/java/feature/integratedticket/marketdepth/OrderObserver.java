package feature.integratedticket.marketdepth;

import java.util.Observable;
import java.util.Observer;

import jclient.Order;

/**
 * Watches one of the ticket's orders: a done order leaves the table, any other change updates its
 * row.
 */
class OrderObserver implements Observer {
    private final MarketDepthTableModel model;

    OrderObserver(MarketDepthTableModel model) {
        this.model = model;
    }

    @Override
    public void update(Observable source, Object arg) {
        Order order = (Order) source;
        if (order.getState().isDone()) {
            MarketDepthTableModel.accessRemoveOrderRow(model, order);
        } else {
            MarketDepthTableModel.accessAddOrderRow(model, order);
        }
    }
}
