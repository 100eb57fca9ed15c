package jfix;

/**
 * Value attributes: an upper-case attribute names a main value, its lower-case form the
 * alternate value.
 */
public final class Attributes {

    private Attributes() {
    }

    public static boolean isAlternate(char attribute) {
        return Character.isLowerCase(attribute);
    }
}
