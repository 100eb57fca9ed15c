package trader.alert.wizard;

import javax.swing.JPanel;

/**
 * A page of the alert wizard.
 */
public class WizardPage extends JPanel {
}
