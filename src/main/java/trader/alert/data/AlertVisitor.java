package trader.alert.data;

/**
 * Visits the alerts of a list
 */
public interface AlertVisitor {
    void visitAlert(Alert alert);
}
