/*
 * Opens HelpPageActivity at help index 4 from ToolSyncActivity's quick-upgrade link, after
 * animating the tapped view and logging a stats event.
 */
package com.zenlato.simustock.tool;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.HelpPageActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.HelpUrls;
import com.zenlato.simustock.stat.StatsTracker;

final class SyncUpgradeClickListener implements View.OnClickListener {
    final ToolSyncActivity activity;

    SyncUpgradeClickListener(ToolSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("请求特权", "同步", "快速升级链接");
        Intent intent = new Intent(activity, HelpPageActivity.class);
        // Same getHelpUrl call as the speed-up help links, only with index 4, and the result is
        // passed on under the url extra.
        intent.putExtra("url", HelpUrls.getHelpUrl(activity, (short) 4));
        activity.startActivity(intent);
    }
}
