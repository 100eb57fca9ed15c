/*
 * A mutable holder for one depth-table row; every field starts at its Java default and changes
 * only through the setters, so the model must fill a row before it is shown.
 */
package feature.integratedticket.marketdepth;

import jclient.GridRow;
import jclient.Instrument;

import jtable.row.RowModel;

/**
 * One row of the depth table: a level (or the top quote) of an instrument, with the running totals
 * and colour band the model gives it. Pooled rows are chained through next.
 */
public class DepthRow implements GridRow {
    private Instrument instrument;
    private String label;
    private double price;
    private int size;
    private boolean active;
    /**
     * None of these values is read or checked here; any range or ordering rule rests with whoever
     * calls the setters.
     */
    private int total;
    private int index;
    private int rank;
    private long sequence;
    /**
     * Link to the next row of a pool chain; null ends the chain, and a reused row keeps its old
     * link until setNext replaces it.
     */
    private DepthRow next;
    /**
     * Neither cumulative nor average is recomputed when price or size changes; a setter call must
     * refresh them.
     */
    private int cumulative;
    private double average;
    /**
     * Colour band number; zero until set.
     */
    private int colorIndex;

    /**
     * The model is not kept; the row gets its values through the setters.
     */
    public DepthRow(RowModel model) {
    }

    /**
     * A constant zero marks a plain level row; OrderRow overrides this with its own type so the
     * table can tell order rows apart.
     */
    @Override
    public int getType() {
        return 0;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    /**
     * Returns null at the end of a chain.
     */
    public DepthRow next() {
        return next;
    }

    public void setNext(DepthRow next) {
        this.next = next;
    }

    public int getCumulative() {
        return cumulative;
    }

    public void setCumulative(int cumulative) {
        this.cumulative = cumulative;
    }

    public double getAverage() {
        return average;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }
}
