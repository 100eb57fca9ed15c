package feature.integratedticket.marketdepth;

import java.util.Comparator;

/**
 * Bids best first: highest price first.
 */
class BidComparator implements Comparator<DepthRow> {
    @Override
    public int compare(DepthRow a, DepthRow b) {
        return Double.compare(b.getPrice(), a.getPrice());
    }
}
