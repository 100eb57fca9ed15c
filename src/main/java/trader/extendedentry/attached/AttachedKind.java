package trader.extendedentry.attached;

/**
 * Kinds of attached orders an order's defaults can name, by id.
 */
public enum AttachedKind {
    BASIC(1),
    HEDGE(2),
    OCO(3);

    private final int id;

    AttachedKind(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
