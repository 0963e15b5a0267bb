/*
 * Handles a tap on a fan row's follow button. It plays the click animation and logs a stats event
 * whose category depends on the hosting activity. It then records the row position on the owning
 * FriendList and sends an unfollow request (code 412) or a follow request (code 411) for that
 * user. FriendList.onResponse handles both codes and uses the recorded selectedIndex to flip that
 * row's "focus" flag.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.MyFriendActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;

import java.net.URLEncoder;

final class FocusClickListener2 implements View.OnClickListener {
	/**
	 * Adapter that created this listener; adapter.owner is the FriendList that receives the HTTP
	 * response.
	 */
	final FriendAdapter adapter;

	private final int position;

	/**
	 * Follow flag of the row when it was bound. A fresh listener is made on every bind, so this
	 * matches the value shown on the button.
	 */
	private final String focus;

	private final String userName;

	private final String cookie;

	FocusClickListener2(FriendAdapter adapter, int position, String focus,
			String userName, String cookie) {
		this.adapter = adapter;
		this.position = position;
		this.focus = focus;
		this.userName = userName;
		this.cookie = cookie;
	}

	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(
				adapter.owner.activity, R.anim.image_view_click));
		if (adapter.owner.activity instanceof MyFriendActivity) {
			StatsTracker.trackEvent2("我的好友", "关注按钮点击", "关注按钮点击");
		}else{
			StatsTracker.trackEvent2("用户个人主页", "关注按钮点击", "关注按钮点击");
		}
		// Must be set before the request goes out, because the 411/412 response handler finds the
		// row to update through selectedIndex. A second tap before the reply arrives overwrites
		// it.
		adapter.owner.selectedIndex = position;
		String oTemp = null;
		// "Y" means the user is already followed, so the tap unfollows. Any other value, including
		// null, sends a follow.
		if ("Y".equals(focus)) {
			StringBuffer sb = new StringBuffer();
			// The request URL is server base + API path + "uname=" + user name. The name is
			// URL-encoded with the one-argument URLEncoder.encode, which uses the platform default
			// charset.
			sb.append(UrlBuilder.getServerUrl(adapter.owner.activity)).append(ApiPaths.unfollowPath).append("uname=")
					.append(URLEncoder.encode(userName));
			oTemp = sb.toString();
			// HttpTask gets the URL and the stored cookie. The cookie is null when none is saved.
			new HttpTask(adapter.owner, 412).execute(new String[] {
					oTemp, cookie });
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append(UrlBuilder.getServerUrl(adapter.owner.activity)).append(ApiPaths.followPath).append("uname=")
					.append(URLEncoder.encode(userName));
			oTemp = sb.toString();
			new HttpTask(adapter.owner, 411).execute(new String[] {
					oTemp, cookie });
		}

	}

}
