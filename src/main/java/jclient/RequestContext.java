package jclient;

/**
 * The context a lookup was requested in.
 */
public class RequestContext {
}
