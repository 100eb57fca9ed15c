package trader.common.data.table;

import jclient.TableRow;

/**
 * Decides which rows of a table are shown.
 */
public interface RowFilter {

    boolean acceptRow(TableRow row);
}
