package feature.integratedticket.marketdepth;

import java.util.Iterator;

import jclient.GridRow;

/**
 * Run on the Swing event thread: takes the row of the given order out of the table and refreshes
 * the rest.
 */
class RefreshTask implements Runnable {
    private final MarketDepthTableModel model;
    private final OrderRow row;

    RefreshTask(MarketDepthTableModel model, OrderRow row) {
        this.model = model;
        this.row = row;
    }

    @Override
    public void run() {
        OrderFilter filter = new OrderFilter(model, row);
        for (Iterator it = model.iterator(); it.hasNext();) {
            if (filter.test((GridRow) it.next())) {
                it.remove();
            }
        }
        MarketDepthTableModel.accessRefreshRows(model);
    }
}
