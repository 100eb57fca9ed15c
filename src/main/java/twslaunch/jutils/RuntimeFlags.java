package twslaunch.jutils;

/**
 * Runtime flags.
 */
public class RuntimeFlags {

    /** Always off: nothing new sets it. */
    public static boolean active;
}
