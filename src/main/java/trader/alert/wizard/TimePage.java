package trader.alert.wizard;

/**
 * The wizard page that edits a time condition; one page serves every time condition.
 */
public class TimePage extends WizardPage {

    private static final TimePage INSTANCE = new TimePage();

    public static TimePage getInstance() {
        return INSTANCE;
    }
}
