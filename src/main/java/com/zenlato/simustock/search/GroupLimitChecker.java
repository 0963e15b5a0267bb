/*
 * Opens the add-group dialog (1006) of the watchlist screen while the user's group limit allows
 * another group, as the screen does for its stock limit.
 */
package com.zenlato.simustock.search;

import android.app.Activity;

import com.zenlato.constants.DialogMessage;

public final class GroupLimitChecker {

	// USER_PERM.perm_group_num (from the group permission value), else the init data's group limit
	public static void checkGroupLimit(Activity activity, int groupCount) {
		int limit = activity.getSharedPreferences("USER_PERM", 0).getInt("perm_group_num",
				activity.getSharedPreferences("INIT_DATA", 0).getInt("id_limit_group_num", 20));
		if (groupCount >= limit) {
			DialogMessage.message = "您的用户级别能够拥有的组合数：" + limit + "，目前使用数：" + groupCount
					+ ", 您可以通过升级或者开通VIP来扩大您的组合数！";
			activity.showDialog(9999);
		} else {
			activity.showDialog(1006);
		}
	}
}
