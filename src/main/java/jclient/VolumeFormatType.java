package jclient;

/**
 * How a volume is shown.
 */
public enum VolumeFormatType {
    /** Every digit, e.g. 1234567. */
    FULL,
    /** Shortened with K or M, e.g. 1.23M. */
    SHORT
}
