package jclient;

/**
 * A row of a table and the data it shows.
 */
public class TableRow {

    private final Object rowData;

    public TableRow(Object rowData) {
        this.rowData = rowData;
    }

    public Object getRowData() {
        return rowData;
    }
}
