/*
 * Opens one home-page menu entry. The listener is built with the entry's position. A click
 * animates the view, logs a stats event under that entry's title, and starts the activity class
 * stored at the same position, which is the only link between the title and its screen.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.stat.StatsTracker;

// Referenced classes of package com.zenlato.simustock:
//            HomePageActivity

final class HomePageEntryClickListener
    implements android.view.View.OnClickListener
{

    final HomePageActivity activity;
    /**
     * Index into both menuTitles and menuActivityClasses, so the two arrays must keep the same
     * order and hold at least position + 1 elements.
     */
    final int position;

    HomePageEntryClickListener(HomePageActivity homepageactivity, int i)
    {
        super();
        activity = homepageactivity;
        position = i;
    }

    public final void onClick(View view)
    {
        view.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        StatsTracker.trackEvent2("\u9996\u9875", activity.menuTitles[position], activity.menuTitles[position]);
        Intent intent = new Intent(activity, HomePageActivity.menuActivityClasses[position]);
        // The related-apps and message screens start with request codes 100 and 101 so their
        // results come back to the home activity under distinct codes. Every other entry starts
        // without a result, and the shop screen logs an extra stats event first.
        if(HomePageActivity.menuActivityClasses[position] == com.zenlato.simustock.RelativeAppsActivity.class)
            activity.startActivityForResult(intent, 100);
        else
        if(HomePageActivity.menuActivityClasses[position] == com.zenlato.simustock.MessageManagerActivity.class)
            activity.startActivityForResult(intent, 101);
        else
        {
            if(HomePageActivity.menuActivityClasses[position] == com.zenlato.simustock.ShopMainActivity.class)
                StatsTracker.trackEvent2("\u5546\u57CE", "\u5546\u57CE\u9875\u8FDB\u5165", "\u5546\u57CE\u9875\u8FDB\u5165");
            activity.startActivity(intent);
        }
    }
}
