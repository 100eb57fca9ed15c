package jclient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of OCA groups by group name: the orders registered in each.
 */
public class OcaGroups {

    private final Map<String, List<ClientOrder>> groups = new HashMap<String, List<ClientOrder>>();

    /** Registers the order in the group its OCA group attribute names. */
    public synchronized void register(ClientOrder order) {
        List<ClientOrder> members = groups.computeIfAbsent(order.attributes().getOcaGroup(), g -> new ArrayList<ClientOrder>());
        if (!members.contains(order)) {
            members.add(order);
        }
    }

    /** The orders registered in the order's group, null when that group is not registered. */
    public synchronized List<ClientOrder> find(ClientOrder order) {
        List<ClientOrder> members = groups.get(order.attributes().getOcaGroup());
        return members == null ? null : new ArrayList<ClientOrder>(members);
    }
}
