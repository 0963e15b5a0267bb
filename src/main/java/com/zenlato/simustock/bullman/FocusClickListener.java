/*
 * Handles a row's follow button. It animates the button, logs a stats event and records the row
 * position on the fragment. It then sends an unfollow (412) or follow (411) request for the row's
 * user, and the result returns to the fragment's onResponse by that action id. The choice depends
 * on the flag captured when the row was bound, not on the current map value.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;

import java.net.URLEncoder;

final class FocusClickListener implements View.OnClickListener {

	final BullManAdapter adapter;
	final int position;
	final String focusFlag;
	final String userName;
	final String cookie;

	FocusClickListener(BullManAdapter adapter, int position, String focusFlag, String userName, String cookie) {
		this.adapter = adapter;
		this.position = position;
		this.focusFlag = focusFlag;
		this.userName = userName;
		this.cookie = cookie;
	}

	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(adapter.fragment.activity, R.anim.image_view_click));
    	StatsTracker.trackEvent2("牛人榜","关注按钮点击","关注按钮点击");
    	// Set before the request so that, when the response arrives, the fragment updates this
    	// row.
    	adapter.fragment.selectedIndex = position;
    	// Only "Y" unfollows; "N" or any other value sends a follow request.
    	if ("Y".equals(focusFlag)) {		//取消关注
    		// The one-argument URLEncoder.encode uses the platform's default charset to escape the
    		// user name in the query.
    		StringBuffer tempURL = new StringBuffer().append(UrlBuilder.getServerUrl(adapter.fragment.activity)).append(ApiPaths.unfollowPath).append("uname=").append(URLEncoder.encode(userName));
	    	new HttpTask(adapter.fragment, 412).execute(new String[]{tempURL.toString(),cookie});
	    } else {		//添加关注
	    	StringBuffer tempURL = new StringBuffer().append(UrlBuilder.getServerUrl(adapter.fragment.activity)).append(ApiPaths.followPath).append("uname=").append(URLEncoder.encode(userName));
	    	new HttpTask(adapter.fragment, 411).execute(new String[]{tempURL.toString(),cookie});
	    }
	}
}
