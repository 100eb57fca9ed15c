/*
 * Wraps a lookup's contracts: getContracts returns the very list passed in, not a copy, so changes
 * to it show through.
 */
package jsecdef;

import java.util.List;

import jclient.Contract;

/**
 * The contract definitions a lookup found.
 */
public class LookupResult {

    private final List<Contract> contracts;

    public LookupResult(List<Contract> contracts) {
        this.contracts = contracts;
    }

    public List<Contract> getContracts() {
        return contracts;
    }
}
