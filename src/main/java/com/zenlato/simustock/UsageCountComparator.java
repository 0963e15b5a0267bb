/*
 * Orders the "category_sub" usage entries of the stock picker, most used first.
 */
package com.zenlato.simustock;

import java.util.Comparator;
import java.util.Map;

final class UsageCountComparator implements Comparator<Map.Entry<String, ?>> {
	final ChooseStockBaseActivity activity;

	UsageCountComparator(ChooseStockBaseActivity activity) {
		this.activity = activity;
	}

	public final int compare(Map.Entry<String, ?> a, Map.Entry<String, ?> b) {
		return ((Integer) b.getValue()).compareTo((Integer) a.getValue());
	}
}
