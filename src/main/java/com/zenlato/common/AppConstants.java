/*
 * NotificationHelper builds its sound URI from firstResId; the other three constants are plain
 * ints.
 */
package com.zenlato.common;

import com.zenlato.simustock.R;

public final class AppConstants {
	
	public static final int firstResId = 2131034115;
	public static final int secondResId = 2131034116;
	public static final int thirdResId = 2131034117;
	public static final int fourthResId = 2131034135;
	public static final int DB_RAW_RESOURCE_ID = R.raw.stock;
	public static final int STOCK_LIST_RESOURCE_ID = R.raw.stock_list;
	

}
