package jclient.record;

/**
 * How a change is shown.
 */
public enum ChangeMode {
    /** Only a fall carries a sign. */
    PLAIN,
    /** A rise carries a plus sign as well. */
    SIGNED
}
