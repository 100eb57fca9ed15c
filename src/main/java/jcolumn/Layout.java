package jcolumn;

/**
 * The columns of a table, in display order.
 */
public class Layout {
    private final String[] columns;

    public Layout(String... columns) {
        this.columns = columns;
    }

    public int getColumnCount() {
        return columns.length;
    }
}
