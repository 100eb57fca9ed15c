package jutils;

/**
 * Another name of the shared helpers (Utils).
 */
public class CommonUtils extends Utils {
}
