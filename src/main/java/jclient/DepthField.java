package jclient;

/**
 * Fields of a depth level a subscriber asks for.
 */
public enum DepthField {
}
