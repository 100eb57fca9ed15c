package trader.alert.data;

/**
 * Decides which alerts a list search or subset takes
 */
public interface AlertFilter {
    boolean accept(Alert alert);
}
