package jclient;

/**
 * The book record of an instrument.
 */
public class BookRecord {
}
