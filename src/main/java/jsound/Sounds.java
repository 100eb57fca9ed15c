/*
 * Two fixed sounds, each named by a path under sounds/ that Sound stores as given.
 */
package jsound;

/**
 * The client's own sounds.
 */
public final class Sounds {

    public static final Sound BELL = new Sound("sounds/bell.wav");
    public static final Sound DOUBLE_BELL = new Sound("sounds/double_bell.wav");

    private Sounds() {
    }
}
