/*
 * Fires the long press of the landscape K line: if the touch is still only down (state 4), it
 * turns into a long press (state 2) and the crosshair is drawn at the touch.
 */
package com.zenlato.simustock;

final class LongPressRunnable2 implements Runnable {
	final StockPageHorizontalActivity.LongPressTask owner;

	LongPressRunnable2(StockPageHorizontalActivity.LongPressTask owner) {
		this.owner = owner;
	}

	public final void run() {
		StockPageHorizontalActivity activity = (StockPageHorizontalActivity) owner.gestureHandler.klineView.getContext();
		if (activity.touchState == 4) {
			activity.touchState = 2;
			owner.gestureHandler.updateCrosshair(owner.event);
		}
	}
}
