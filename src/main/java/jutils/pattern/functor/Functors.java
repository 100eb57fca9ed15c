package jutils.pattern.functor;

/**
 * Shared functors.
 */
public final class Functors {

    /** Gives back its argument. */
    public static final Functor<Object, Object> IDENTITY = arg -> arg;

    private Functors() {
    }
}
