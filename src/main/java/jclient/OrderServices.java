package jclient;

/**
 * The order registries: OCA groups and trailing keys.
 */
public class OrderServices {

    private final OcaGroups ocaGroups = new OcaGroups();
    private final TrailingKeys trailingKeys = new TrailingKeys();

    public OcaGroups ocaGroups() {
        return ocaGroups;
    }

    public TrailingKeys trailingKeys() {
        return trailingKeys;
    }
}
