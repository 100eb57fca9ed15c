package jclient;

/**
 * The depth (level 2) record of an instrument.
 */
public class DepthRecord {
}
