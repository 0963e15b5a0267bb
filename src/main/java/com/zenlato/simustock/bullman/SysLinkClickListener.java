/*
 * Click handler bound to one link string. It animates the tapped view, logs a stats event for the
 * scrolling news button, and hands the link to PackageUtil.openPage together with the host
 * activity.
 */
package com.zenlato.simustock.bullman;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.util.PackageUtil;


final class SysLinkClickListener implements View.OnClickListener {

    final CurrentPositionFragment host;
    final String link;

    SysLinkClickListener(CurrentPositionFragment host, String link) {
        this.host = host;
        this.link = link;
    }

    @Override
    public final void onClick(View v) {
        Animation shake = AnimationUtils.loadAnimation(this.host.activity, R.anim.image_view_click);

        v.startAnimation(shake);

        StatsTracker.trackEvent2("交易中心", "持仓页内", "滚动资讯按钮点击");
        PackageUtil.openPage(link, this.host.activity);
    }
}
