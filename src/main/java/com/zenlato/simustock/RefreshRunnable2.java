/*
 * Runs on the activity's handler thread and refreshes the current tab's fragment, but only while
 * TradingHours reports trading time; otherwise it does nothing.
 */
package com.zenlato.simustock;

import com.zenlato.repeat.TradingHours;

final class RefreshRunnable2 implements Runnable {
    final RefreshTimerTask2 owner;

    RefreshRunnable2(final RefreshTimerTask2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (TradingHours.isTradingTime()) this.owner.activity.tabFragments[this.owner.activity.currentTab].onRefresh();
    }
}
