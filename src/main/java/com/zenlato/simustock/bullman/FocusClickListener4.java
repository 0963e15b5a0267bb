/*
 * Toggles following for the user in a friend row. A user flagged "Y" gets an unfollow request with
 * task code 412; anyone else gets a follow request with code 411. These are the same codes
 * BullRankPage.onResponse treats as unfollow and follow results. Both tasks report back to
 * page.owner, not to this listener.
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

final class FocusClickListener4 implements View.OnClickListener {

    final FriendAdapter2 page;
    final int position;
    final String focused;
    final String userName;
    final String cookie;

    FocusClickListener4(
            FriendAdapter2 page, int position, String focused, String userName, String cookie) {
        this.page = page;
        this.position = position;
        this.focused = focused;
        this.userName = userName;
        this.cookie = cookie;
    }

    @Override
    public final void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(page.owner.activity, R.anim.image_view_click));
        StatsTracker.trackEvent2("我的好友", "关注按钮点击", "关注按钮点击");
        // The row position is stored before the request starts, because the reply is handled later
        // on the owner rather than here.
        page.owner.position = position;
        if ("Y".equals(focused)) {
            // The user name is URL-encoded so spaces and non-ASCII letters keep their meaning in
            // the query string; the cookie goes to the task as its second argument.
            StringBuffer sb =
                    new StringBuffer()
                            .append(UrlBuilder.getServerUrl(page.owner.activity))
                            .append(ApiPaths.unfollowPath)
                            .append("uname=")
                            .append(URLEncoder.encode(userName));
            HttpTask task = new HttpTask(page.owner, 412);
            task.execute(new String[]{sb.toString(), cookie});
        } else {
            StringBuffer sb =
                    new StringBuffer()
                            .append(UrlBuilder.getServerUrl(page.owner.activity))
                            .append(ApiPaths.followPath)
                            .append("uname=")
                            .append(URLEncoder.encode(userName));
            HttpTask task = new HttpTask(page.owner, 411);
            task.execute(new String[]{sb.toString(), cookie});
        }
    }
}
