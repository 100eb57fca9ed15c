package jtable.row;

/**
 * A table model whose rows are built for it.
 */
public interface RowModel {
}
