package jclient;

/**
 * What a combo is made of: a spread or not, its price factor (0 for none), its merger terms (null
 * for none) and, for a delta-neutral combo, the delta its stock leg is tied at.
 */
public class ComboInfo {

    private final boolean spread;
    private final double factor;
    private final MergerTerms mergerTerms;
    private final double delta;

    public ComboInfo(boolean spread, double factor, MergerTerms mergerTerms, double delta) {
        this.spread = spread;
        this.factor = factor;
        this.mergerTerms = mergerTerms;
        this.delta = delta;
    }

    public boolean isSpread() {
        return spread;
    }

    public double getFactor() {
        return factor;
    }

    public MergerTerms getMergerTerms() {
        return mergerTerms;
    }

    public double getDelta() {
        return delta;
    }
}
