/*
 * Plays the click animation and opens the help page. The URL comes from HelpUrls.getHelpUrl with
 * key 5, and dialog 6004 is removed after the help screen is started.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.HelpUrls;

public final class MyBaseHelpListener implements android.view.View.OnClickListener {
    final Activity activity;
    
    public MyBaseHelpListener(Activity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.image_view_click));
        final Intent intent = new Intent(activity, HelpPageActivity.class);
        intent.putExtra("url",
                HelpUrls.getHelpUrl(activity, (short) 5));
        activity.startActivity(intent);
        activity.removeDialog(6004);
    }
}
