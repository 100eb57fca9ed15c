package trader.alert.data;

//Matches alerts whose trigger time equals the given value
public class TimeThresholdFilter implements AlertFilter {
    private final long threshold;
    
    public TimeThresholdFilter(final long threshold) {
        this.threshold = threshold;
    }
    
    @Override
    public boolean accept(final Alert alert) {
        // Exact millisecond equality: earlier or later trigger times do not match.
        return alert.getTriggerTime().getMillis() == threshold;
    }
}
