/*
 * Each timer tick hands the same BuyRefreshRunnable to the activity's handler, so the quote
 * refresh runs on the handler's thread rather than the timer thread.
 */
package com.zenlato.simustock;

import java.util.TimerTask;

/**
 * Posts the periodic refresh onto the activity's handler.
 */
public final class BuyRefreshTimerTask extends TimerTask {

    /**
     * Created once per task and reused on every tick.
     */
    private Runnable runnable = new BuyRefreshRunnable(this);
    final BuyActivity activity;

    public BuyRefreshTimerTask(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(runnable);
    }
}
