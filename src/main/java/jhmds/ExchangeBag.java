package jhmds;

import java.util.List;

import jclient.Contract;

import jsecdef.SecDefService;

import jutils.Callback;

/**
 * Knows where a contract's depth exchanges come from: its own list, or else a lookup of its
 * symbol at the contract-definition service.
 */
public class ExchangeBag {

    private final SecDefService service;

    public ExchangeBag(SecDefService service) {
        this.service = service;
    }

    /** True when the contract lists no exchanges of its own. */
    public boolean needsLookup(Contract contract) {
        return contract.getExchanges() == null || contract.getExchanges().isEmpty();
    }

    /** Asks for the exchanges the symbol is defined on and hands them to the callback. */
    public void lookup(String symbol, Callback<List<String>> callback) {
        service.getExchanges(symbol, callback);
    }
}
