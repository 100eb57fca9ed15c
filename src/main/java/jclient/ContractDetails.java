package jclient;

/**
 * The definition details of a contract: its price decimals and whether its data is delayed or
 * frozen.
 */
public class ContractDetails {

    private final int decimals;
    private final boolean delayed;
    private final boolean frozen;

    public ContractDetails(int decimals, boolean delayed, boolean frozen) {
        this.decimals = decimals;
        this.delayed = delayed;
        this.frozen = frozen;
    }

    public int getDecimals() {
        return decimals;
    }

    public boolean isDelayed() {
        return delayed;
    }

    public boolean isFrozen() {
        return frozen;
    }
}
