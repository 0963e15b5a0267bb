/*
 * Handles a tap on the follow button of a ranking row, with one listener per row holding that
 * row's position, name and follow flag. It plays the click animation, records a stats event and
 * stores the position on the owner. It then opens dialog 8006 for a user who is already followed,
 * or starts a follow through StockDialogs.followUser.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.BullManActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.search.StockDialogs;
import com.zenlato.simustock.stat.StatsTracker;

final class BullFollowClickListener implements View.OnClickListener {

    final BullManSelectAdapter page;
    final int position;
    final String focused;
    final String bullName;

    BullFollowClickListener(BullManSelectAdapter adapter, int position, String focused, String bullName) {
        this.page = adapter;
        this.position = position;
        this.focused = focused;
        this.bullName = bullName;
    }

    @Override
    public final void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(page.owner.activity, R.anim.image_view_click));
        StatsTracker.trackEvent2("牛人榜", "追踪按钮点击", "追踪按钮点击");
        page.owner.selectedPosition = position;
        // Only the exact string "Y" counts as followed; null or any other value takes the follow
        // path.
        if ("Y".equals(focused)) {
            if (page.owner.activity instanceof BullManActivity) {
                BullManActivity.tag = bullName;
            }
            page.owner.activity.showDialog(8006);
        } else {
            StockDialogs.followUser(page.owner, page.owner.activity, bullName);
        }
    }
}
