package twslaunch.trader.common;

/**
 * Something that holds resources until destroyed.
 */
public interface Destroyable {

    void destroy();
}
