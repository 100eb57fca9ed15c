package jclient;

import jhmds.ExchangeBag;

import jsecdef.SecDefService;

/**
 * The client's services: market depth (with its exchange bag), the contract-definition service
 * (batch resolution and combo lookups) and the contract factory.
 */
public class TradingClient {

    private static final TradingClient instance = new TradingClient();

    private final SecDefService secDefService = new SecDefService();
    private final DepthService depthService = new DepthService(new ExchangeBag(secDefService));
    private final ContractFactory contractFactory = new ContractFactory();

    public static TradingClient getInstance() {
        return instance;
    }

    public DepthService getDepthService() {
        return depthService;
    }

    public SecDefService getSecDefBatch() {
        return secDefService;
    }

    public SecDefService getComboLookup() {
        return secDefService;
    }

    public ContractFactory getContractFactory() {
        return contractFactory;
    }
}
