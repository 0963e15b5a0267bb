/*
 * Opens HelpPageActivity on the help page chosen by index 7 when the explanation link on the
 * speed-up screen is tapped, after animating the view and logging a stats event.
 */
package com.zenlato.simustock.tool;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.HelpPageActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.stat.HelpUrls;
import com.zenlato.simustock.stat.StatsTracker;

final class ExplainLinkClickListener implements View.OnClickListener {
    final ToolSpeedUpActivity activity;

    ExplainLinkClickListener(ToolSpeedUpActivity context) {
        activity = context;
    }

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("请求特权", "等级加速", "等级经验说明链接");
        Intent intent = new Intent(activity, HelpPageActivity.class);
        // HelpUrls.getHelpUrl turns the index into the address passed under the url extra;
        // HelpLinkClickListener uses index 0 on the same screen.
        intent.putExtra("url", HelpUrls.getHelpUrl(activity, (short) 7));
        activity.startActivity(intent);
    }
}
