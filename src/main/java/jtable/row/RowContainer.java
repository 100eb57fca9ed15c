package jtable.row;

/**
 * A container that shows rows.
 */
public interface RowContainer {
}
