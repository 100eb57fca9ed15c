package feature.integratedticket.marketdepth;

import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

import jclient.Order;

/**
 * Watches one of the ticket's orders: a done order leaves the table, any other change updates its
 * row, on the Swing event thread.
 */
class OrderObserver implements Observer {
    private final MarketDepthTableModel model;

    OrderObserver(MarketDepthTableModel model) {
        this.model = model;
    }

    @Override
    public void update(Observable source, Object arg) {
        Order order = (Order) source;
        SwingUtilities.invokeLater(() -> {
            if (order.getState().isDone()) {
                MarketDepthTableModel.accessRemoveOrderRow(model, order);
            } else {
                MarketDepthTableModel.accessAddOrderRow(model, order);
            }
        });
    }
}
