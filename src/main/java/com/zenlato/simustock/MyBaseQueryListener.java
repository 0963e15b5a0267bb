/*
 * Search button. It records a tracking event labelled with the current title, plays the
 * click animation, then shows dialog 8002.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

final class MyBaseQueryListener implements android.view.View.OnClickListener {
    final MyBaseActivity activity;
    
    MyBaseQueryListener(MyBaseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        // The event is sent before the animation and dialog, using the text as it stands at click
        // time.
        StatsTracker.trackEvent2(activity.titleView.getText().toString(),
                "\u67e5\u8be2", "\u67e5\u8be2");
        v.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.image_view_click));
        activity.showDialog(8002);
    }
}
