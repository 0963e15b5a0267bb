/*
 * Timer task that runs on the Timer's background thread and only posts the refresh runnable to the
 * activity's handler, so the refresh itself runs on that handler's thread.
 */
package com.zenlato.simustock;

import java.util.TimerTask;

public final class RefreshTimerTask2 extends TimerTask {
    final PersonalTradingCenterActivity activity;
    private Runnable refreshAction = new RefreshRunnable2(this);

    public RefreshTimerTask2(final PersonalTradingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.mHandler.post(this.refreshAction);
    }
}
