/*
 * Handles a face change request. It logs a stats event first. With a cardCount of 0 or less it
 * shows a toast and stops. If the selected face code equals currentFaceId, it puts a prompt in
 * DialogMessage.message and shows dialog 9999. Otherwise it calls submitFaceChange.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.constants.DialogMessage;
import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.util.ToastUtil;

final class UserFaceSelectorChangeClickListener implements
		View.OnClickListener {

	final UserFaceSelectorActivity activity;

	UserFaceSelectorChangeClickListener(final UserFaceSelectorActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		Animation a = AnimationUtils.loadAnimation(activity.context,
				R.anim.image_view_click);
		v.startAnimation(a);
		StatsTracker.trackEvent2("请求特权", "换像", "换像按钮点击");
		if (activity.cardCount <= 0) {
			ToastUtil
					.showLong(activity,
							"您的换像卡数量为0，无法完成该操作，"+"请购买换像卡");
		} else {
			// Comparing the code at selectedIndex with currentFaceId means re-choosing the current
			// face never reaches submitFaceChange.
			if (activity.faceCodes[activity.selectedIndex]
					.equals(activity.currentFaceId)) {
				// The static DialogMessage.message is set just before showDialog(9999) as the text
				// for that dialog.
				DialogMessage.message = "请选择新头像";
				activity.showDialog(9999);
			} else {
				activity.submitFaceChange();
			}
		}
	}

}
