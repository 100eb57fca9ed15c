package jtscomponents.wintab;

/**
 * Colour schema of a tabbed window: DEFAULT, or ALTERNATE for the alternate palette.
 */
public enum WintabColorSchemaStyle {
    DEFAULT,
    ALTERNATE
}
