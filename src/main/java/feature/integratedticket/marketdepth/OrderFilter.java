/*
 * Selects table rows by the order they carry.
 */
package feature.integratedticket.marketdepth;

import java.util.function.Predicate;

import jclient.GridRow;

/**
 * Accepts the order row of the probe's order.
 */
class OrderFilter implements Predicate<GridRow> {
    private final OrderRow probe;

    OrderFilter(MarketDepthTableModel model, OrderRow probe) {
        this.probe = probe;
    }

    @Override
    public boolean test(GridRow row) {
        // Compares Order references, so any OrderRow holding the same instance matches, even a row
        // other than the probe.
        return row instanceof OrderRow && ((OrderRow) row).order == probe.order;
    }
}
