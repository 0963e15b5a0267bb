/*
 * Handles a tap on a row's follow button. It plays the click animation, logs a stats event and
 * records the row in the page's selectedIndex. It then starts an HttpTask that unfollows when the
 * row's state was "Y" and follows in every other case. The request is the server URL plus the API
 * path and a URL-encoded uname, sent with the stored cookie; the task is tagged 412 for unfollow
 * and 411 for follow.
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

final class BullListFocusListener implements OnClickListener {

    final BullListAdapter adapter;

    final int position;

    final String focusState;

    final String bullName;

    final String cookie;

    BullListFocusListener(final BullListAdapter adapter, final int position, final String focusState,
            final String bullName, final String cookie) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.focusState = focusState;
        this.bullName = bullName;
        this.cookie = cookie;
    }

    @Override
    public void onClick(final View v) {
        Animation shake = AnimationUtils.loadAnimation(adapter.fragment.activity,
                R.anim.image_view_click);
        v.startAnimation(shake);
        StatsTracker.trackEvent2("牛人榜", "关注按钮点击",
                "关注按钮点击");
        // Set before the task starts, so the row index is already in place when a reply comes
        // back.
        adapter.fragment.selectedIndex = position;
        // The literal is compared first, so a null state is safe and, like "N", takes the follow
        // branch.
        if ("Y".equals(focusState)) {
            // For a bullName of "a b" the query ends in "uname=a+b", because URLEncoder turns a
            // space into a plus.
            StringBuffer url = new StringBuffer().append(
                    UrlBuilder.getServerUrl(adapter.fragment.activity))
                    .append(ApiPaths.unfollowPath).append("uname=").append(
                            URLEncoder.encode(bullName));
            HttpTask task = new HttpTask(adapter.fragment,
                    412);
            task.execute(new String[] { url.toString(), cookie });
        } else {
            StringBuffer url = new StringBuffer().append(
                    UrlBuilder.getServerUrl(adapter.fragment.activity))
                    .append(ApiPaths.followPath).append("uname=").append(
                            URLEncoder.encode(bullName));
            HttpTask task = new HttpTask(adapter.fragment,
                    411);
            task.execute(new String[] { url.toString(), cookie });
        }
    }

}
