package jattrib;

/**
 * A kind of order attribute; its id names it in the attribute API.
 */
public abstract class Attribute {

    private final int id;

    protected Attribute(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
