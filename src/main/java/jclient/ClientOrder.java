package jclient;

import java.util.Observable;
import java.util.Observer;

import jfix.FixOrderState;

/**
 * An order of the client (the part the depth table uses): contract, side, state, limit price and
 * quantity; its observers are told when it changes.
 */
public class ClientOrder extends Observable {

    private final Contract contract;
    private volatile char side;
    private volatile FixOrderState fixState = FixOrderState.N;
    private volatile double limitPrice;
    private volatile int quantity;

    public ClientOrder(int keyId, long orderId, Contract contract) {
        this.contract = contract;
    }

    public Contract getContract() {
        return contract;
    }

    /** The FIX side; 0 while not chosen. */
    public char getSide() {
        return side;
    }

    public void setSide(char side) {
        this.side = side;
    }

    public FixOrderState getFixState() {
        return fixState;
    }

    public void setFixState(FixOrderState state) {
        fixState = state;
    }

    /** Sent and working in the market. */
    public boolean isWorking() {
        return fixState == FixOrderState.WORKING;
    }

    public double getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(double limitPrice) {
        this.limitPrice = limitPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /** Tells the observers. */
    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }

    public void removeObserver(Observer observer) {
        deleteObserver(observer);
    }
}
