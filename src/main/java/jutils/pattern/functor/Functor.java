package jutils.pattern.functor;

/**
 * A function from one value to another.
 */
public interface Functor<A, R> {

    R apply(A arg);
}
