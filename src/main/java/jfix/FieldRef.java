package jfix;

/**
 * Names a field of a FIX message.
 */
public class FieldRef {

    private final String name;

    public FieldRef(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
