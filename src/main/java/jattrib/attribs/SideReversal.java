package jattrib.attribs;

import jclient.ClientOrder;
import jfix.FixSides;
import trader.order.OrderActions;

/**
 * Children take the side opposite to their parent's: a buy parent's children sell, a sell
 * parent's children buy.
 */
public final class SideReversal {

    public static final SideReversal INSTANCE = new SideReversal();

    private SideReversal() {
    }

    public void update(ClientOrder parent) {
        char side = OrderActions.sideOf(parent);
        if (!FixSides.isBuy(side) && !FixSides.isSell(side)) {
            return;
        }
        for (ClientOrder child : parent.getChildren()) {
            child.setSide(FixSides.isBuy(side) ? FixSides.SELL : FixSides.BUY);
        }
    }
}
