package feature.integratedticket.marketdepth;

import java.util.Comparator;

/**
 * Asks best first: lowest price first.
 */
class AskComparator implements Comparator<DepthRow> {
    @Override
    public int compare(DepthRow a, DepthRow b) {
        return Double.compare(a.getPrice(), b.getPrice());
    }
}
