package jsound;

/**
 * Sounds the user picks from files.
 */
public final class SoundFiles {

    private SoundFiles() {
    }

    public static Sound fromFile(String file) {
        return new Sound(file);
    }
}
