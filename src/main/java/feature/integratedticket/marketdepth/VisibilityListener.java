package feature.integratedticket.marketdepth;

import javax.swing.SwingUtilities;

import jclient.Order;
import jclient.OrderListener;

/**
 * Listens to the order manager while the model is attached: a new order of the ticket gets its row,
 * on the Swing event thread.
 */
class VisibilityListener implements OrderListener {
    private final MarketDepthTableModel model;

    VisibilityListener(MarketDepthTableModel model) {
        this.model = model;
    }

    @Override
    public void orderAdded(Order order) {
        if (MarketDepthTableModel.accessOrderMatcher(model).matches(order)) {
            SwingUtilities.invokeLater(() -> MarketDepthTableModel.accessAddOrderRow(model, order));
        }
    }
}
