package jclient;

/**
 * A row of a grid table; its type tells the renderer how to draw it.
 */
public interface GridRow {
    int getType();
}
