/*
 * Holds one price level of a book side: market maker, price, size, active flag and rank, all set
 * once by the constructor and only read afterwards.
 */
package jbook;

/**
 * One level of a depth book side as the market-data server sends it.
 */
public class DepthLevel {
    /**
     * All fields are final, so a level never changes; an update comes as a new level.
     */
    private final String marketMaker;
    private final double price;
    private final int size;
    private final boolean active;
    private final int rank;

    public DepthLevel(String marketMaker, double price, int size, boolean active, int rank) {
        this.marketMaker = marketMaker;
        this.price = price;
        this.size = size;
        this.active = active;
        this.rank = rank;
    }

    public String getMarketMaker() {
        return marketMaker;
    }

    public double getPrice() {
        return price;
    }

    public int getSize() {
        return size;
    }

    public boolean isActive() {
        return active;
    }

    public int getRank() {
        return rank;
    }
}
