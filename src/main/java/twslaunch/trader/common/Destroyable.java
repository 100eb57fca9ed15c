package twslaunch.trader.common;

/**
 * An object that releases what it holds when destroyed.
 */
public interface Destroyable {

    void destroy();
}
