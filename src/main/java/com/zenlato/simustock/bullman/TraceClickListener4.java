/*
 * Handles the track button of a friend row: it animates the button, records a stats event, stores
 * the row position on the owner, and then branches on the follow flag.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.MyFriendActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.simustock.tool.ToolTraceDarenActivity;

final class TraceClickListener4 implements View.OnClickListener {

    final FriendAdapter2 page;
    final int position;
    final String focused;
    final String userName;

    TraceClickListener4(FriendAdapter2 page, int position, String focused, String userName) {
        this.page = page;
        this.position = position;
        this.focused = focused;
        this.userName = userName;
    }

    @Override
    public final void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(page.owner.activity, R.anim.image_view_click));
        StatsTracker.trackEvent2("我的好友", "追踪按钮点击", "追踪按钮点击");
        page.owner.position = position;
        // A followed user ("Y") leads to dialog 8006, with the name passed through the static
        // MyFriendActivity.extraMessage when the host is that activity. Any other user gets
        // ToolTraceDarenActivity opened with no extras.
        if ("Y".equals(focused)) {
            if (page.owner.activity instanceof MyFriendActivity) {
                MyFriendActivity.extraMessage = userName;
            }
            page.owner.activity.showDialog(8006);
        } else {
            Intent i = new Intent(
                    page.owner.activity, ToolTraceDarenActivity.class);
            page.owner.activity.startActivity(i);
        }
    }
}
