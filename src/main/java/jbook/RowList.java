package jbook;

import java.util.ArrayList;
import java.util.List;

import jclient.GridRow;

/**
 * The rows of a book table, in display order.
 */
public class RowList extends ArrayList<GridRow> {

    /**
     * A copy of the rows as they are now.
     */
    public List<GridRow> snapshot() {
        return new ArrayList<>(this);
    }
}
