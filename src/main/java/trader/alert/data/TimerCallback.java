package trader.alert.data;

/**
 * Told of each tick of a timer and of its end
 */
public interface TimerCallback {
    void onTick();

    void onTimeout();
}
