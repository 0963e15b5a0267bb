/*
 * Sends a Google Analytics event through EasyTracker with the given category, action and label and
 * no value.
 */
package com.zenlato.simustock.stat;

import com.google.analytics.tracking.android.EasyTracker;

public final class StatsTracker {

	public static void trackEvent2(String category, String action, String label) {
		EasyTracker.getTracker().trackEvent(category, action, label,
				null);
	}
}
