package trader.common.order;

/**
 * Another name of jclient.OrderMatcher.
 */
public interface OrderMatcher extends jclient.OrderMatcher {
}
