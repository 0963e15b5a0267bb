/*
 * Handles a tap on a row's track button. After the click animation and a stats event it records
 * the row in selectedIndex. When the row is already tracked ("Y"), it stores the name in the
 * static BullManActivity.tag, but only if the host is that activity, and then shows dialog 8006.
 * Otherwise it passes the page, activity and name to StockDialogs.followUser.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.BullManActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.search.StockDialogs;
import com.zenlato.simustock.stat.StatsTracker;

final class BullListTrackListener implements OnClickListener {

    final BullListAdapter adapter;

    final int position;

    final String trackState;

    final String bullName;

    BullListTrackListener(final BullListAdapter adapter, final int position, final String trackState,
            final String bullName) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.trackState = trackState;
        this.bullName = bullName;
    }

    @Override
    public void onClick(final View v) {
        Animation shake = AnimationUtils.loadAnimation(adapter.fragment.activity,
                R.anim.image_view_click);
        v.startAnimation(shake);
        StatsTracker.trackEvent2("牛人榜", "追踪按钮点击",
                "追踪按钮点击");
        adapter.fragment.selectedIndex = position;
        // Null-safe check, so a null or "N" state goes to followUser.
        if ("Y".equals(trackState)) {
            if (adapter.fragment.activity instanceof BullManActivity) {
                // The tag is written only when the host activity is a BullManActivity; dialog 8006
                // is shown either way.
                BullManActivity.tag = bullName;
            }
            adapter.fragment.activity.showDialog(8006);
        } else {
            StockDialogs.followUser(adapter.fragment,
                    adapter.fragment.activity, bullName);

        }
    }

}
