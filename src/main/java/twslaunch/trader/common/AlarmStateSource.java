package twslaunch.trader.common;

/**
 * A source of the views an instrument's alarm state is shown in; destroyed with the instrument.
 */
public interface AlarmStateSource extends Destroyable {
}
