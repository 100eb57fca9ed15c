package trader.alert.data;

/**
 * Runs one tick of an alert timer
 */
class TimerTickTask implements Runnable {
    final AlertTimer timer;

    TimerTickTask(final AlertTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        AlertTimer.onTimerTick(timer);
    }
}
