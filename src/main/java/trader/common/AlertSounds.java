package trader.common;

import jsound.Sound;

/**
 * The sounds an alert can play besides the bells.
 */
public final class AlertSounds {

    public static final Sound ALARM_CLOCK = new Sound("sounds/alarm_clock.wav");
    public static final Sound SIREN = new Sound("sounds/siren.wav");
    public static final Sound CHIME = new Sound("sounds/chime.wav");

    private AlertSounds() {
    }
}
