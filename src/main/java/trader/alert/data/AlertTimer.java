/*
 * Counts down an alert's delete timeout. start() resets the remaining value to 100 and either
 * times out at once or schedules a TimerTickTask. Each tick subtracts the timeout's step, reports
 * through the callback, then either times out or reschedules.
 */
package trader.alert.data;

/**
 * Timer for a triggered alert
 */
public class AlertTimer extends TimerBase {

    private final DeleteTimeout deleteTimeout;
    private twslaunch.jutils.thread.DelayedTask task;
    private final TimerCallback callback;
    private double remaining = DeleteTimeout.MAX_SECONDS;
    
    public double getRemaining() {
        return remaining;
    }    


    public AlertTimer(DeleteTimeout deleteTimeout, TimerCallback callback) {
        super(TimerBase.nextId(), null);
        this.deleteTimeout = deleteTimeout;
        this.callback = callback;
    }


    /**
     * Start the timer
     */
    public void start() {
        remaining = DeleteTimeout.MAX_SECONDS;
        // Zero seconds times out immediately; a negative timeout, such as Never, schedules
        // nothing.
        if(deleteTimeout.getSeconds() == 0) {
            //instant delete
            callback.onTimeout();

        } else if(deleteTimeout.getSeconds() > 0) {
            task = twslaunch.jutils.thread.DelayedTask.schedule(
                100, new TimerTickTask(this));
        }
    }
    

    /**
     * Timer tick callback
     */
    private void tick() {
        // For a 5-second timeout the step is 10/5 = 2, so remaining reaches 0 on the 50th tick;
        // onTick still runs on that tick before the timeout.
        remaining = remaining - deleteTimeout.getStep();
        callback.onTick();

        if(remaining <= 0d) {
            callback.onTimeout();
        } else {
            task.reschedule();
        }
    }

    //Lets the tick task reach the private tick handler
    static void onTimerTick(AlertTimer timer) {
        timer.tick();
    }
}
