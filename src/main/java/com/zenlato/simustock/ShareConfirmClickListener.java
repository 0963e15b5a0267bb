/*
 * Applies the share dialog's choices for SellActivity: the two checkboxes set the activity's Sina
 * and Tencent sync flags. Each choice is saved to preferences only when it differs from the state
 * captured when the listener was built. The dialog with id 101 is removed last, after both flags
 * and preferences are handled.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

final class ShareConfirmClickListener implements View.OnClickListener {
	final SellActivity activity;
	final CheckBox weiboCheckBox;
	final boolean weiboChecked;
	final SharedPreferences preferences;
	final CheckBox tencentCheckBox;
	final boolean tencentChecked;

	ShareConfirmClickListener(SellActivity sellActivity, CheckBox weiboCheckBox, boolean weiboChecked, SharedPreferences preferences, CheckBox tencentCheckBox,
			boolean tencentChecked) {
		this.activity = sellActivity;
		this.weiboCheckBox = weiboCheckBox;
		this.weiboChecked = weiboChecked;
		this.preferences = preferences;
		this.tencentCheckBox = tencentCheckBox;
		this.tencentChecked = tencentChecked;
	}

	@Override
	public final void onClick(View view) {
		SellActivity.submitCheckingTradingTime(this.activity);
		boolean isChecked = this.weiboCheckBox.isChecked();
		if (isChecked) {
			this.activity.syncSinaWeibo = true;
		} else {
			this.activity.syncSinaWeibo = false;
		}
		// Comparing with weiboChecked skips the preferences write when the user left the box
		// unchanged; the Tencent box below follows the same rule with tencentChecked.
		if (isChecked != this.weiboChecked) {
			this.preferences.edit().putBoolean("sync_weibo_check", isChecked).commit();
		}
		isChecked = this.tencentCheckBox.isChecked();
		if (isChecked) {
			this.activity.syncTencentWeibo = true;
		} else {
			this.activity.syncTencentWeibo = false;
		}
		if (isChecked != this.tencentChecked) {
			this.preferences.edit().putBoolean("sync_weibo_tencent_check", isChecked).commit();
		}
		this.activity.removeDialog(101);
	}
}
