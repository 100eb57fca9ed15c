package jbook;

import java.awt.Color;
import java.awt.Component;
import java.util.Comparator;
import java.util.Iterator;
import java.util.function.Predicate;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import jclient.GridRow;
import jclient.Session;

import jcolumn.Layout;

import jtable.layout.RowLayout;
import jtable.row.RowModel;

/**
 * Swing table model of a book view: its rows in display order, the columns of its layout, and the
 * colours the renderer asks for. Each cell of a row is the row itself.
 */
public abstract class BookTableModel extends AbstractTableModel implements RowModel, ContractSource, Iterable {
    public static final Color[] DEFAULT_LEVEL_COLORS = {
        new Color(255, 255, 204), new Color(204, 255, 204), new Color(204, 229, 255),
        new Color(255, 229, 204), new Color(229, 204, 255)
    };
    public static final Color[] ALTERNATE_LEVEL_COLORS = {
        new Color(64, 64, 32), new Color(32, 64, 32), new Color(32, 48, 64), new Color(64, 48, 32)
    };
    public static final Color DEFAULT_BASE_COLOR = Color.WHITE;
    public static final Color ALTERNATE_BASE_COLOR = Color.DARK_GRAY;
    private final Layout layout;
    private final RowList rows = new RowList();

    /**
     * The row layout, the editable flag and the order flag are for the renderer.
     */
    protected BookTableModel(Layout layout, RowLayout rowLayout, boolean editable, boolean hasOrders) {
        this.layout = layout;
    }

    public Session getSession() {
        return getContract().getSession();
    }

    @Override
    public Iterator iterator() {
        return rows.iterator();
    }

    public void addRow(GridRow row) {
        rows.add(row);
    }

    public void sort(Comparator comparator) {
        rows.sort(comparator);
    }

    /**
     * The first row the filter accepts, or null.
     */
    public GridRow findRow(Predicate<GridRow> filter) {
        for (GridRow row : rows) {
            if (filter.test(row)) {
                return row;
            }
        }
        return null;
    }

    public int indexOf(GridRow row) {
        return rows.indexOf(row);
    }

    public GridRow getRow(int row) {
        return rows.get(row);
    }

    public GridRow getCell(int row, int column) {
        return getRow(row);
    }

    public RowList getRowList() {
        return rows;
    }

    public void clearRows() {
        rows.clear();
    }

    /**
     * Drops the views listening to this model.
     */
    public void destroy() {
        for (TableModelListener listener : getTableModelListeners()) {
            removeTableModelListener(listener);
        }
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return layout.getColumnCount();
    }

    @Override
    public Object getValueAt(int row, int column) {
        return getCell(row, column);
    }

    public abstract int getDisplayMode();

    public abstract Color getRowColor(int row);

    public abstract Color getBaseColor();

    public abstract boolean isHighlightedRow(int row);

    /**
     * Lets the model style a rendered cell; true when it did.
     */
    protected abstract boolean decorateCell(Component cell, GridRow col, int row, int colModel, boolean selected);
}
