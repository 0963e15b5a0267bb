/*
 * Handles a tap on a fan row's trace button. It plays the click animation, logs a stats event for
 * the host activity and stores the row position in FriendList.selectedIndex. A tracked user ("Y")
 * gets dialog 8006, after the user name is stored where the host activity holds it. An untracked
 * user is passed to StockDialogs.followUser. FriendList.onResponse updates the row at
 * selectedIndex for codes 433 and 434.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.MyFriendActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.simustock.search.StockDialogs;
import com.zenlato.simustock.stat.StatsTracker;

final class TraceClickListener2 implements View.OnClickListener {
	final FriendAdapter owner;

	private final int position;

	private final String track;

	private final String userName;

	TraceClickListener2(FriendAdapter owner, int position, String track,
			String userName) {
		this.owner = owner;
		this.position = position;
		this.track = track;
		this.userName = userName;
	}

	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(
				owner.owner.activity, R.anim.image_view_click));
		if (owner.owner.activity instanceof MyFriendActivity) {
			StatsTracker.trackEvent2("我的好友", "追踪按钮点击", "追踪按钮点击");
		}else{
			StatsTracker.trackEvent2("用户个人主页", "追踪按钮点击", "追踪按钮点击");
		}
		// Must be set before any request, because the track replies update the row at this index.
		owner.owner.selectedIndex = position;
		if ("Y".equals(track)) {
			// If the host is neither of these activities, a tap on a tracked row does nothing
			// beyond logging and recording the position.
			if (owner.owner.activity instanceof MyFriendActivity) {
				MyFriendActivity.extraMessage = userName;
				owner.owner.activity.showDialog(8006);
			} else if (owner.owner.activity instanceof UserPersonalHomePageActivity){
				((UserPersonalHomePageActivity)owner.owner.activity).pendingText = userName;
				owner.owner.activity.showDialog(8006);
			}
		} else {
			StockDialogs.followUser(owner.owner, owner.owner.activity, userName);
		}

	}
}
