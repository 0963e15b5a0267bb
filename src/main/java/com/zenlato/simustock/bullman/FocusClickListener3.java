/*
 * Toggles follow state for one row of BullManAdapter2. A click plays the click animation, logs a
 * stats event and records the row index in FocusListFragment.position. It then sends the server
 * URL plus the encoded user name and the cookie through HttpTask. A "Y" state captured at bind
 * time sends the unfollow path with code 412; anything else sends the follow path with code 411.
 * The fragment's onResponse handles the result.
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

final class FocusClickListener3 implements View.OnClickListener{
	
	private String focusState;
	int position_local;
	String userName;
	String cookie;
	final BullManAdapter2 owner;
	
	FocusClickListener3(BullManAdapter2 bullmanadapter, int i, String s, String s1, String s2)
    {
		owner = bullmanadapter;
        position_local = i;
        focusState = s;
        userName = s1;
        cookie = s2;
    }
	
	@Override
	public final void onClick(View view)
    {
		view.startAnimation(AnimationUtils.loadAnimation(owner.owner.activity, R.anim.image_view_click));
		StatsTracker.trackEvent2("我的好友", "关注按钮点击", "关注按钮点击");
		// This must be set before the request, because the fragment edits items at position when
		// the response arrives. A second click on another row before then redirects that edit.
		owner.owner.position = position_local;
		if("Y".equals(focusState)) {
			StringBuffer buff = new StringBuffer();
	        buff.append(UrlBuilder.getServerUrl(owner.owner.activity)).append(ApiPaths.unfollowPath);
	        // The one-argument URLEncoder.encode uses the platform default charset.
	        buff.append("uname=").append(URLEncoder.encode(userName)); 
	        HttpTask httpTask = new HttpTask(
	        		owner.owner, 412);
	        httpTask.execute(new String[] {
	            buff.toString(), cookie
	        });
		} else {
			StringBuffer buff = new StringBuffer();
	        buff.append(UrlBuilder.getServerUrl(owner.owner.activity)).append(ApiPaths.followPath);
	        buff.append("uname=").append(URLEncoder.encode(userName));
	        HttpTask httpTask = new HttpTask(
	        		owner.owner, 411);
	        httpTask.execute(new String[] {
	            buff.toString(), cookie
	        });
		}
    }
}
