package jclient;

/**
 * The terms of a merger: the cash amount and the ratio of acquirer shares paid per target share.
 */
public class MergerTerms {

    private final double cashAmount;
    private final double ratio;

    public MergerTerms(double cashAmount, double ratio) {
        this.cashAmount = cashAmount;
        this.ratio = ratio;
    }

    public double getCashAmount() {
        return cashAmount;
    }

    public double getRatio() {
        return ratio;
    }
}
