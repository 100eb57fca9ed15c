package jclient;

import jhmds.ExchangeBag;

/**
 * The market depth service: knows the depth exchanges of a symbol through its exchange bag.
 */
public class DepthService {

    private final ExchangeBag exchangeBag;

    public DepthService(ExchangeBag exchangeBag) {
        this.exchangeBag = exchangeBag;
    }

    public ExchangeBag getExchangeBag() {
        return exchangeBag;
    }
}
