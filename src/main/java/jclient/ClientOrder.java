package jclient;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jattrib.AttribContext;
import jattrib.attribs.ChildHedgeOrder;
import jattrib.attribs.TrailingKeyAttrib;
import jattrib.attribs.hedging.HedgingType;
import jattrib.attribs.holder.LimitPriceHolder;
import jfix.FixOrderState;
import jfix.FixSides;
import jibtypes.OrderKind;
import jutils.Utils;

/**
 * An order of the client: its key and server order id, contract, source, side, kind, state,
 * attributes, limit price and quantity, and the links to its parent and children; its observers are
 * told when it changes.
 */
public class ClientOrder extends Observable {

    private final OrderKey key;
    private final long orderId;
    private final Contract contract;
    private final AttribContext attributes = new AttribContext();
    private final List<ClientOrder> children = new ArrayList<ClientOrder>();
    private volatile ClientOrder parent;
    private volatile int source = OrderSources.LOCAL;
    private volatile char side;
    private volatile OrderKind kind = OrderKind.O;
    private volatile FixOrderState fixState = FixOrderState.N;
    private volatile int quantity;

    public ClientOrder(int keyId, long orderId, Contract contract) {
        this.key = new OrderKey(keyId);
        this.orderId = orderId;
        this.contract = contract;
    }

    public static boolean isNull(ClientOrder order) {
        return order == null;
    }

    public OrderKey getKey() {
        return key;
    }

    public long getOrderId() {
        return orderId;
    }

    public Contract getContract() {
        return contract;
    }

    public AttribContext attributes() {
        return attributes;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /** The FIX side; 0 while not chosen. */
    public char getSide() {
        return side;
    }

    public void setSide(char side) {
        this.side = side;
    }

    public OrderKind getKind() {
        return kind;
    }

    public void setKind(OrderKind kind) {
        this.kind = kind;
    }

    public FixOrderState getFixState() {
        return fixState;
    }

    public FixOrderState getState() {
        return getFixState();
    }

    public void setFixState(FixOrderState state) {
        fixState = state;
    }

    /** Sent to the server: no longer in state N. */
    public boolean isSubmitted() {
        return fixState != FixOrderState.N;
    }

    public boolean isDone() {
        return fixState.isDone();
    }

    /** Sent and working in the market. */
    public boolean isWorking() {
        return fixState == FixOrderState.WORKING;
    }

    /** The LimitPriceHolder attribute; 0 while unset. */
    public double getLimitPrice() {
        Double price = (Double) attributes.get(LimitPriceHolder.INSTANCE);
        return price == null ? 0 : price;
    }

    public void setLimitPrice(double limitPrice) {
        attributes.set(LimitPriceHolder.INSTANCE, limitPrice);
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void removeObserver(Observer observer) {
        deleteObserver(observer);
    }

    /** A hedge order: it has a hedging type or the hedged flag. */
    public boolean isHedge() {
        return HedgingType.isActive(this) || Boolean.TRUE.equals(attributes.get(ChildHedgeOrder.INSTANCE));
    }

    public boolean isOcaSet() {
        return Utils.isNotEmpty(attributes.getOcaGroup());
    }

    /** Null when the order holds no trailing key. */
    public Integer getTrailingKey() {
        return (Integer) attributes.get(TrailingKeyAttrib.INSTANCE);
    }

    /** The pool trailing keys are taken from and released to. */
    public TrailingKeys trailingKeys() {
        return ClientServices.instance().orders().trailingKeys();
    }

    public ClientOrder getParent() {
        return parent;
    }

    public void setParent(ClientOrder parent) {
        this.parent = parent;
    }

    public synchronized void linkChild(ClientOrder child) {
        if (!children.contains(child)) {
            children.add(child);
        }
    }

    public synchronized List<ClientOrder> getChildren() {
        return new ArrayList<ClientOrder>(children);
    }

    /** An order whose side is not chosen allows both sides. */
    public boolean allowsBuy() {
        return side == 0 || FixSides.isBuy(side);
    }

    public boolean allowsSell() {
        return side == 0 || FixSides.isSell(side);
    }

    /** Takes the parent's value of the attribute with this id (the attribute API id). */
    public void apply(int apiId) {
        ClientOrder p = parent;
        if (p != null) {
            attributes.copy(apiId, p.attributes);
        }
        notifyChanged();
    }

    public void refresh() {
        notifyChanged();
    }

    /** Tells the observers. */
    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }
}
