package twslaunch.jutils;

/**
 * Launch-time settings.
 */
public class LaunchSettings {

    /** Always off: nothing sets it. */
    public static boolean enabled;
}
