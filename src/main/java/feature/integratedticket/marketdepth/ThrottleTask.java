package feature.integratedticket.marketdepth;

import javax.swing.SwingUtilities;

/**
 * The update throttle's task: on the Swing event thread, applies the latest pending rows of every
 * instrument, which refreshes the table.
 */
class ThrottleTask implements Runnable {
    private final MarketDepthTableModel model;

    ThrottleTask(MarketDepthTableModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(() -> InstrumentFactory.applyAll(model));
    }
}
