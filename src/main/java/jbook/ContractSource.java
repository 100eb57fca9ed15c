package jbook;

import jclient.Instrument;

/**
 * Gives the instrument a view shows.
 */
public interface ContractSource {
    Instrument getContract();
}
