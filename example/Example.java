import java.util.Arrays;
import java.util.function.BooleanSupplier;

import jattrib.AttribContext;
import jattrib.attribs.ChildHedgeOrder;
import jattrib.attribs.TrailingKeyAttrib;
import jattrib.attribs.hedging.HedgingTypeEnum;
import jattrib.attribs.holder.LimitPriceHolder;
import jattrib.attribs.holder.OrderTypeHolder;
import jattrib.attribs.scale.UseParentTradePrice;
import jclient.Client;
import jclient.ClientOrder;
import jclient.ClientServices;
import jclient.Contract;
import jclient.OrderMatcher;
import jclient.OrderServer;
import jclient.OrderSources;
import jclient.order.ChildOrders;
import jclient.version.VersionChecker;
import jclient.version.VersionServer;

import jfix.FixEvent;
import jfix.FixOrderState;
import jfix.FixSides;
import jsetting.OrderDefaultLink;

/**
 * Runs each job of the library on made input, doing the caller's and the server's part, and prints
 * what each job gives back, one section per area.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        versionChecker();
        childOrders();
        System.exit(0);
    }

    static void section(String title) {
        System.out.println();
        System.out.println("== " + title);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    static void versionChecker() throws InterruptedException {
        section("Version checker");
        VersionServer server = new VersionServer("10.2");
        VersionChecker checker = new VersionChecker("9.12", server);
        Client.setReady(false);
        checker.start();
        Thread.sleep(200);
        System.out.println("not ready: listeners " + Client.getEventHub().listenerCount()
                + ", checked " + checker.isUpdateAvailable());
        Client.setReady(true);
        await(() -> Client.getEventHub().listenerCount() == 1);
        System.out.println("ready: listeners " + Client.getEventHub().listenerCount());
        Client.getEventHub().fire(new FixEvent("A"));
        await(() -> checker.isUpdateAvailable() != null);
        System.out.println("first event: running 9.12, server 10.2, update available " + checker.isUpdateAvailable()
                + ", listeners " + Client.getEventHub().listenerCount());
        server.setLatestRelease("9.12");
        Client.getEventHub().fire(new FixEvent("0"));
        Thread.sleep(100);
        System.out.println("second event: no second check, update available still " + checker.isUpdateAvailable());
        checker.reset(100);
        System.out.println("reset pending " + checker.isResetPending());
        await(() -> !checker.isResetPending());
        System.out.println("reset done, pending " + checker.isResetPending());
        checker.start();
        await(() -> Client.getEventHub().listenerCount() == 1);
        Client.getEventHub().fire(new FixEvent("A"));
        await(() -> !checker.isUpdateAvailable());
        System.out.println("restart: server answers the running 9.12, update available " + checker.isUpdateAvailable());
    }

    static ClientOrder order(int key, String type) {
        ClientOrder order = new ClientOrder(key, 5000 + key, new Contract(501, "XYZ", "STK", "SMART", null));
        order.attributes().set(OrderTypeHolder.INSTANCE, type);
        return order;
    }

    static void childOrders() {
        section("Child orders");
        OrderServer server = new OrderServer();
        ClientServices.instance().trading().connect(server);
        ClientOrder parent = order(1, OrderTypeHolder.LIMIT);
        parent.setSide(FixSides.BUY);
        parent.attributes().set(LimitPriceHolder.INSTANCE, 10.5);
        ChildOrders kids = new ChildOrders(parent);
        ClientOrder limit = order(2, OrderTypeHolder.LIMIT);
        kids.attachChild(limit);
        ClientOrder[] hedges = new ClientOrder[4];
        for (HedgingTypeEnum type : HedgingTypeEnum.values()) {
            ClientOrder hedge = hedges[type.ordinal()] = order(3 + type.ordinal(), OrderTypeHolder.MARKET);
            hedge.attributes().setHedgingType(type);
            hedge.attributes().setHedged(true);
            kids.attachChild(hedge);
        }
        System.out.println("attach: " + kids.getChildCount() + " children; limit child: group " + limit.attributes().getOcaGroup()
                + " (" + ClientServices.instance().orders().ocaGroups().find(limit).size() + " registered), parent key "
                + limit.getParent().getKey().id() + ", side " + limit.getSide() + " under side " + parent.getSide());

        ClientOrder draft = order(7, OrderTypeHolder.LIMIT);
        ClientOrder filled = order(8, OrderTypeHolder.LIMIT);
        kids.addDraft(draft);
        kids.addDraft(filled);
        filled.setFixState(FixOrderState.FILLED);
        System.out.print("drafts: 2 added, 1 filled: " + kids.getDraftCount() + " left, group " + draft.attributes().getOcaGroup()
                + ", any unsent " + kids.anyDraftMatches(ChildOrders.marketMatcher));
        kids.removeDraft(draft);
        System.out.println("; after removeDraft " + kids.getDraftCount());

        ClientOrder oco = order(9, OrderTypeHolder.LIMIT);
        ClientOrder apiOco = order(10, OrderTypeHolder.LIMIT);
        apiOco.setSource(OrderSources.API);
        kids.addOco(oco);
        kids.addOco(apiOco);
        StringBuilder unlinked = new StringBuilder();
        kids.forEachUnlinked(o -> unlinked.append(o.getKey().id()));
        System.out.println("oco: group " + parent.attributes().getOcaGroup() + " on parent and api order, unlinked key "
                + unlinked + ", pending " + kids.isOcoPending() + ", tagged " + ChildOrders.isOcoTagged(oco) + ", parent owns it "
                + ChildOrders.isOcoOwned(parent) + ", tags " + ChildOrders.getOcoTag(limit) + " " + ChildOrders.getOcoTag(hedges[2]));
        kids.pruneOco();
        kids.removeOco(oco);
        System.out.println("oco: after pruneOco, removeOco " + kids.getOcoCount() + " left, parent group "
                + parent.attributes().getOcaGroup());

        parent.attributes().set(LimitPriceHolder.INSTANCE, 10.6);
        AttribContext hedgeValues = new AttribContext();
        hedgeValues.set(UseParentTradePrice.INSTANCE, true);
        kids.applyToChildren(LimitPriceHolder.INSTANCE.getId(), hedgeValues);
        kids.applyAttribute(LimitPriceHolder.INSTANCE);
        ClientOrder bracket = hedges[HedgingTypeEnum.BRACKET.ordinal()];
        System.out.println("apply: limit child price " + limit.attributes().get(LimitPriceHolder.INSTANCE) + ", hedges use parent price "
                + kids.anyUsesParentPrice() + ", hedge child hedged flag dropped " + !hedges[0].attributes().has(ChildHedgeOrder.INSTANCE)
                + ", bracket child recalculated " + bracket.attributes().get(OrderTypeHolder.INSTANCE) + " "
                + bracket.attributes().get(LimitPriceHolder.INSTANCE));
        int before = limit.getChangeCount();
        kids.refreshChildren();
        kids.updateHedgeLinks();
        System.out.println("refresh: limit child changes " + before + " -> " + limit.getChangeCount() + "; hedge links: server " + server.getAcks());

        StringBuilder counts = new StringBuilder();
        for (OrderMatcher m : new OrderMatcher[] { ChildOrders.activeMatcher, ChildOrders.limitMatcher, ChildOrders.hedgeMatcher,
                ChildOrders.ocoMatcher, ChildOrders.trailingMatcher, ChildOrders.bracketMatcher, ChildOrders.pegMatcher,
                ChildOrders.stopMatcher, ChildOrders.marketMatcher }) {
            counts.append(' ').append(kids.countChildren(m));
        }
        System.out.println("queries: nine matchers count" + counts + "; first limit key " + kids.findChild(ChildOrders.limitMatcher).getKey().id()
                + ", hedges " + kids.filterChildren(ChildOrders.hedgeMatcher).size() + ", limit child " + kids.hasLimitChild()
                + ", any oco " + kids.matchesAny(ChildOrders.ocoMatcher));

        parent.setFixState(FixOrderState.WORKING);
        ClientOrder trailing = hedges[HedgingTypeEnum.TRAILING.ordinal()];
        trailing.setFixState(FixOrderState.WORKING);
        kids.detachChild(trailing);
        kids.detachChild(limit);
        ClientOrder single = order(11, OrderTypeHolder.LIMIT);
        int key = single.trailingKeys().allocate();
        single.attributes().set(TrailingKeyAttrib.INSTANCE, key);
        ChildOrders singleKids = new ChildOrders(single);
        singleKids.attachChild(order(12, OrderTypeHolder.LIMIT));
        singleKids.detachChild(singleKids.getFirstChild());
        System.out.println("detach under a working parent: submitted trailing child kept " + kids.containsChild(trailing)
                + ", limit child kept " + kids.containsChild(limit) + "; last child of an unsent parent: trailing key " + key
                + " -> " + single.getTrailingKey());

        ClientServices.instance().trading().settings().setDefaultLink(parent.getContract().toString(), null, null,
                new OrderDefaultLink((kinds, hedgeType) -> System.out.println("updateOrderDefaults: handler gets kinds "
                        + Arrays.toString(kinds) + ", hedge type " + hedgeType)));
        kids.updateOrderDefaults();
    }
}
