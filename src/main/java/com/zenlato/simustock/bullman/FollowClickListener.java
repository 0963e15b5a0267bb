package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.protocol.api.ApiPaths;
import com.zenlato.protocol.api.HttpTask;
import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;

import java.net.URLEncoder;

final class FollowClickListener implements OnClickListener {
	FollowClickListener ( BullRankActivity _owner, int _position, String _followFlag, String _userName, String _cookie ) {
		owner = _owner;
		position = _position;
		followFlag = _followFlag;
		userName = _userName;
		cookie = _cookie;
	}
	final BullRankActivity owner;
	final int position;
	final String followFlag;
	final String userName;
	final String cookie;
	@Override
	public final void onClick(View v) {
		Animation animation = AnimationUtils.loadAnimation(owner.page.activity, R.anim.image_view_click);
		v.startAnimation(animation);
		StatsTracker.trackEvent2("牛人榜", "关注按钮点击", "关注按钮点击");
		owner.page.selectedIndex = position;
		if ( "Y".equals( followFlag ) ) {
			StringBuffer buffer = new StringBuffer();
			buffer.append( UrlBuilder.build( owner.page.activity ) ).append( ApiPaths.cancelFollowPath )
			.append( "uname=" ).append( URLEncoder.encode( userName ) );
			HttpTask httpTask = new HttpTask(owner.page, 412);
			httpTask.execute( buffer.toString(), cookie );
		} else {
			StringBuffer buffer = new StringBuffer();
			buffer.append( UrlBuilder.build( owner.page.activity ) ).append( ApiPaths.followPath )
			.append( "uname=" ).append( URLEncoder.encode( userName ) );
			HttpTask httpTask = new HttpTask(owner.page, 411);
			httpTask.execute( buffer.toString(), cookie );
		}
	}
}
