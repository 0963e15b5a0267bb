/*
 * A TimerTask that posts an AdjustRunnable to the handler on every tick, so the EditText changes
 * on the handler's thread rather than the timer thread.
 */
package com.zenlato.repeat;

import android.os.Handler;
import android.widget.EditText;

import java.util.TimerTask;

/**
 * 重复点击增减数字
 */
public final class RepeatAdjustTask extends TimerTask {

    EditText editText;
    Handler handler;
    boolean increasing;
    private Runnable updater = new AdjustRunnable(this);

    /**
     * This constructor leaves handler null, so run needs an instance built with the three-argument
     * constructor.
     */
    public RepeatAdjustTask() {

    }

    public RepeatAdjustTask(Handler handler, boolean increasing, EditText editText) {
        this.handler = handler;
        this.increasing = increasing;
        this.editText = editText;
    }

    @Override
    public final void run() {

        handler.post(updater);
    }
}
