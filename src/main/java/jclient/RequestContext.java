package jclient;

/**
 * The context a lookup was requested in: the requester's name.
 */
public class RequestContext {

    private final String requester;

    public RequestContext(String requester) {
        this.requester = requester;
    }

    @Override
    public String toString() {
        return requester;
    }
}
