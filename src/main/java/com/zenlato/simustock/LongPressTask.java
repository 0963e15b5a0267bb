/*
 * Runs on a Timer thread when the long-press delay ends. It posts LongPressRunnable to the
 * activity's handler, so the crosshair check touches the activity and its views only on that
 * handler's thread.
 */
package com.zenlato.simustock;

import android.view.MotionEvent;

import java.util.TimerTask;

public final class LongPressTask extends TimerTask
{
    private Runnable tick;
    final StockPageActivity activity;
    MotionEvent event;
    KLineTouchListener callback;

    public LongPressTask(StockPageActivity stockpageactivity, MotionEvent motionevent, KLineTouchListener klinetouchlistener)
    {
        tick = new LongPressRunnable(this);
        activity = stockpageactivity;
        event = motionevent;
        callback = klinetouchlistener;
    }

    @Override
    public final void run()
    {
        activity.handler.post(tick);
    }
}
