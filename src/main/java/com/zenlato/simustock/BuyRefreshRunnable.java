/*
 * Posted to the activity's handler by BuyRefreshTimerTask, it refreshes the quote only while
 * TradingHours reports trading time; outside it each tick does nothing.
 */
package com.zenlato.simustock;

import com.zenlato.repeat.TradingHours;

final class BuyRefreshRunnable implements Runnable {

    final BuyRefreshTimerTask task;

    BuyRefreshRunnable(BuyRefreshTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (TradingHours.isTradingTime()) {
            task.activity.refreshQuote();
        }
    }
}
