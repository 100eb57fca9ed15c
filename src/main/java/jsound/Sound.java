package jsound;

/**
 * A sound, named by the resource or file it plays.
 */
public class Sound {

    private final String name;

    public Sound(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
