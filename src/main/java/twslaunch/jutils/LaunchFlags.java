package twslaunch.jutils;

/**
 * Launch-time switches.
 */
public class LaunchFlags {

    /** Starts off; set only on branches behind another always-off flag. */
    public static boolean flag;
}
