/*
 * Handles a tap on a follow button in a list row. It animates the view, logs a stats event,
 * records the row position on the adapter's owner and sends a follow or unfollow request through
 * HttpTask. The owner receives the reply under code 411 for follow or 412 for unfollow.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;

import java.net.URLEncoder;

final class FollowClickListener implements OnClickListener {
	FollowClickListener ( BullManSelectAdapter _owner, int _position, String _followFlag, String _userName, String _cookie ) {
		owner = _owner;
		position = _position;
		followFlag = _followFlag;
		userName = _userName;
		cookie = _cookie;
	}
	final BullManSelectAdapter owner;
	final int position;
	final String followFlag;
	final String userName;
	final String cookie;
	@Override
	public final void onClick(View v) {
		Animation animation = AnimationUtils.loadAnimation(owner.owner.activity, R.anim.image_view_click);
		v.startAnimation(animation);
		StatsTracker.trackEvent2("牛人榜", "关注按钮点击", "关注按钮点击");
		// The position is stored on the shared owner before the request starts, so a later tap on
		// another row overwrites it.
		owner.owner.selectedPosition = position;
		// Only the exact string Y counts as already followed, so this tap unfollows; any other
		// flag, null included, sends a follow.
		if ( "Y".equals( followFlag ) ) {
			StringBuffer buffer = new StringBuffer();
			// The one-argument URLEncoder.encode uses the platform default charset for the user
			// name.
			buffer.append( UrlBuilder.getServerUrl( owner.owner.activity ) ).append( ApiPaths.unfollowPath )
			.append( "uname=" ).append( URLEncoder.encode( userName ) );
			HttpTask httpTask = new HttpTask(owner.owner, 412);
			httpTask.execute( buffer.toString(), cookie );
		} else {
			StringBuffer buffer = new StringBuffer();
			buffer.append( UrlBuilder.getServerUrl( owner.owner.activity ) ).append( ApiPaths.followPath )
			.append( "uname=" ).append( URLEncoder.encode( userName ) );
			HttpTask httpTask = new HttpTask(owner.owner, 411);
			httpTask.execute( buffer.toString(), cookie );
		}
	}
}
