package jibtypes;

/**
 * Kinds of order by code letter: O a plain order; the hedge children of a K order carry the
 * hedged flag instead of the HEDGE type.
 */
public enum OrderKind {
    O,
    K
}
