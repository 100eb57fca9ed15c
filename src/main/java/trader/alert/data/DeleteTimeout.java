package trader.alert.data;

import java.io.Serializable;

import jutils.Utils;

import jxmlable.DontObfuscate;

/**
 * The alert delete timeout - after triggering, this alert can stick in the table for a number 
 * of seconds or can be deleted immediately as a one-shot alert
 */
public class DeleteTimeout implements DontObfuscate, Serializable {
    /**
     * Serialized data carries only m_seconds; readResolve maps it back to a shared instance.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Also the starting countdown of AlertTimer, which each tick reduces by getStep().
     */
    public static final int MAX_SECONDS = 100;

    
    public static final DeleteTimeout INSTANT = new DeleteTimeout(0, "Instant");
    private static final DeleteTimeout FIVE_SECONDS = new DeleteTimeout(5, "5 seconds");
    public static final DeleteTimeout FIFTEEN_SECONDS = new DeleteTimeout(15, "15 seconds");
    private static final DeleteTimeout THIRTY_SECONDS = new DeleteTimeout(30, "30 seconds");
    /**
     * Negative seconds mean the alert is kept: isActive() is false and AlertTimer.start()
     * schedules nothing.
     */
    private static final DeleteTimeout NEVER = new DeleteTimeout(-1, "Never");
    
    //All known timeouts, used for lookup
    public static final DeleteTimeout[] VALUES = new DeleteTimeout[] {INSTANT, FIVE_SECONDS, FIFTEEN_SECONDS, 
        THIRTY_SECONDS, NEVER};
  
    /**
     * Transient, so a deserialized object has no label until readResolve swaps in the shared
     * instance.
     */
    private final transient String label;
    private int m_seconds;
    
    public int getSeconds() {
        return m_seconds;
    }

    /**
     * For serialization
     */
    private DeleteTimeout() {
        this(FIVE_SECONDS.m_seconds, FIVE_SECONDS.label);
    }    


    private DeleteTimeout(int seconds, String label) {
        m_seconds = seconds;
        this.label = label;
    }
    
    /**
     * How much to step on every timer tick
     */
    public double getStep() {
        // For 15 seconds the step is 0.667, so draining 100 takes 150 ticks. Zero seconds gives
        // infinity here, since this is double division.
        double result = 10d / getSeconds();
        // Only negative timeouts reach this, for example -1 gives -10 and becomes 1.
        if (result <= 0d) result = 1;
        return result;
    }
    
    /**
     * Whether the timeout is a positive number of seconds
     */
    public boolean isActive() {
        return (m_seconds > 0);
    }
    
    @Override
    public final String toString() {
        return label;
    }


    /**
     * Looks up the shared instance for the given number of seconds
     */
    private static DeleteTimeout fromSeconds(int seconds) {
        DeleteTimeout result = null;        
        for (int i = 0; i < VALUES.length; i++) {
            if(VALUES[i].getSeconds() == seconds) {
                result = VALUES[i];
                break;
            }
        }
        if(result == null) {
            Utils.logError("unrecognized type [" + seconds + "]");
            // Unknown values are logged and fall back to 15 seconds, not 5.
            result = FIFTEEN_SECONDS;
        }
        return result;        
    }
    
    /**
     * Preserves the shared instances in case of serialization
     */
    private Object readResolve() {
        return fromSeconds(m_seconds);
    }
}
