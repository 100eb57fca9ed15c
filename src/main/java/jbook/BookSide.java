package jbook;

/**
 * The levels of one side of a depth book, best first.
 */
public class BookSide {
    private volatile DepthLevel[] levels = new DepthLevel[0];

    public DepthLevel[] getLevels() {
        return levels;
    }

    public void setLevels(DepthLevel... levels) {
        this.levels = levels;
    }
}
