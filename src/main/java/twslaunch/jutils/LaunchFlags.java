package twslaunch.jutils;

/**
 * Launch-time switches. flag starts off and nothing sets it.
 */
public class LaunchFlags {
    public static boolean flag;
}
