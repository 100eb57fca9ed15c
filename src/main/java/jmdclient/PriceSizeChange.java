package jmdclient;

/**
 * What a last-trade tick changed: its price, its size or both.
 */
public class PriceSizeChange {

    private final boolean price;
    private final boolean size;

    public PriceSizeChange(boolean price, boolean size) {
        this.price = price;
        this.size = size;
    }

    public boolean priceChanged() {
        return price;
    }

    public boolean sizeChanged() {
        return size;
    }
}
