package twslaunch.jutils;

/**
 * The session this client runs in.
 */
public final class Session {

    private static final String CURRENT_ID = Long.toString(ProcessHandle.current().pid());

    private Session() {
    }

    /** The id of this session: the id of the process it runs in. */
    public static String getCurrentId() {
        return CURRENT_ID;
    }
}
