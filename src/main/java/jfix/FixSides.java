/*
 * Sides are single chars compared exactly, so any char other than '1' or '2' is neither buy nor
 * sell.
 */
package jfix;

/**
 * FIX order sides (tag 54).
 */
public final class FixSides {

    public static final char BUY = '1';
    public static final char SELL = '2';

    private FixSides() {
    }

    public static boolean isBuy(char side) {
        return side == BUY;
    }

    public static boolean isSell(char side) {
        return side == SELL;
    }
}
