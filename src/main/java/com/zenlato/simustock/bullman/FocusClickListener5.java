/*
 * Sends a follow or unfollow request for one ranking row, chosen by the "focus" flag the adapter
 * captured when it bound the row. It first records the row in fragment.selectedIndex. The
 * fragment's onResponse reads that index to know which row's flag to update when the reply arrives
 * under code 412 or 411.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;

import java.net.URLEncoder;

final class FocusClickListener5 implements View.OnClickListener{
	final BullManAdapter3 adapter;
	final int position;
	final String status;
	final String userName;
	final String cookie;
	FocusClickListener5(BullManAdapter3 adapter,final int position, final String status, final String userName, final String cookie){
		this.adapter = adapter;
		this.position = position;
		this.status = status;
		this.userName = userName;
		this.cookie = cookie;
	}
	@Override
	public final void onClick(View v) {
		Animation shake = AnimationUtils.loadAnimation(this.adapter.fragment.activity,
				R.anim.image_view_click);
		v.startAnimation(shake);
		StatsTracker.trackEvent2("牛人榜", "关注按钮点击", "关注按钮点击");
		// Must be set before the request, because the reply handler reads selectedIndex to find
		// the row.
		adapter.fragment.selectedIndex = position;
		StringBuffer sb;
		if ("Y".equals(status)) {
			sb = new StringBuffer();
			sb.append(UrlBuilder.getServerUrl(this.adapter.fragment.activity));
			sb.append(ApiPaths.unfollowPath);
			// URLEncoder.encode keeps names with spaces or non-ASCII characters intact inside the
			// query string.
			sb.append("uname=").append(URLEncoder.encode(userName));
			new HttpTask(this.adapter.fragment,412).execute(new String[]{sb.toString(), this.cookie});
			
		} else {
			sb = new StringBuffer();
			sb.append(UrlBuilder.getServerUrl(this.adapter.fragment.activity));
			sb.append(ApiPaths.followPath);
			sb.append("uname=").append(URLEncoder.encode(userName));
			new HttpTask(this.adapter.fragment,411).execute(new String[]{sb.toString(), this.cookie});
		}
	}
}
