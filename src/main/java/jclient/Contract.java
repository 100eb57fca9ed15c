package jclient;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import trader.common.data.ContractListener;

/**
 * A contract of the client: conid, symbol, security type, the exchange it is defined on and the
 * exchanges it is listed on. Owners subscribe to it and release it again; it keeps who holds it.
 */
public class Contract {

    /** The empty selection. */
    public static final Contract NONE = new Contract(0, "", "", null, null);

    private final int conid;
    private final String symbol;
    private final String secType;
    private final String exchange;
    private final List<String> exchanges;
    private final Set<SubscriptionOwner> owners = new HashSet<SubscriptionOwner>();
    private volatile ContractDetails details = new ContractDetails(2, false, false);
    private final List<ContractListener> listeners = new CopyOnWriteArrayList<ContractListener>();

    public Contract(int conid, String symbol, String secType, String exchange, List<String> exchanges) {
        this.conid = conid;
        this.symbol = symbol;
        this.secType = secType;
        this.exchange = exchange;
        this.exchanges = exchanges;
    }

    /** True for null and NONE. */
    public static boolean isUnset(Contract contract) {
        return contract == null || contract == NONE;
    }

    /** True when unset or without a conid. */
    public static boolean isUndefined(Contract contract) {
        return isUnset(contract) || contract.conid == 0;
    }

    public int getConid() {
        return conid;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getSecType() {
        return secType;
    }

    public String getExchange() {
        return exchange;
    }

    /** The exchanges the contract is listed on, null when not known. */
    public List<String> getExchanges() {
        return exchanges;
    }

    /** A combo (security type BAG). */
    public boolean isCombo() {
        return "BAG".equals(secType);
    }

    /** SMART for a contract on SMART, else directed to its exchange. */
    public Routing getRouting() {
        return "SMART".equals(exchange) ? Routing.SMART : Routing.DIRECT;
    }

    /** The definition details the server sent for the contract. */
    public ContractDetails getDetails() {
        return details;
    }

    public void setDetails(ContractDetails details) {
        this.details = details;
    }

    public ConidExchange toConidExchange(String exchange) {
        return new ConidExchange(conid, exchange);
    }

    public ConidExchange getConidExchange() {
        return toConidExchange(exchange);
    }

    public synchronized void subscribe(SubscriptionOwner owner) {
        owners.add(owner);
    }

    public synchronized void unsubscribe(SubscriptionOwner owner) {
        owners.remove(owner);
    }

    public synchronized boolean isSubscribed(SubscriptionOwner owner) {
        return owners.contains(owner);
    }

    public void addContractListener(ContractListener listener) {
        listeners.add(listener);
    }

    /** Called when the server sends a new definition of this contract: tells the listeners. */
    public void update(Contract updated) {
        for (ContractListener listener : listeners) {
            listener.contractChanged(updated);
        }
    }

    @Override
    public String toString() {
        return isUnset(this) ? "NONE" : symbol + "@" + exchange;
    }

    /** How orders and data of a contract are routed. */
    public enum Routing {
        SMART, DIRECT;

        public boolean isDirect() {
            return this == DIRECT;
        }
    }
}
