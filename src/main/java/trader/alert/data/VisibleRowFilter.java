package trader.alert.data;

import jclient.TableRow;

import trader.common.data.table.RowFilter;

/**
 * Gives alert a chance to filter out its own row
 */
class VisibleRowFilter implements RowFilter {
    final Alert alert;
    
    VisibleRowFilter(final Alert alert) {
        this.alert = alert;
    }
    
    @Override
    public boolean acceptRow(final TableRow row) {
        // Rows without data are hidden, as are rows that belong to the alert itself.
        return row.getRowData() != null ? !alert.isOwnRow(row.getRowData()) : false;
    }
}
