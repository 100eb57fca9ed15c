package jfix;

/**
 * An object the client builds from a FIX message.
 */
public abstract class FixObject {
}
