package jtable.layout;

/**
 * The row layout of a book table: EXTENDED for instruments whose rows need the wider layout.
 */
public enum RowLayout {
    STANDARD,
    EXTENDED
}
