package trader.common.quote;

/**
 * The quote rows of a ticket; their top data is asked for at the priority the ticket gives.
 */
public class QuoteTable {
    private volatile int topDataPriority;

    public void propagateTopDataPrio(int priority) {
        this.topDataPriority = priority;
    }

    public int getTopDataPriority() {
        return topDataPriority;
    }
}
