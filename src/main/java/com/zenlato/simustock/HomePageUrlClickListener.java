/*
 * Click handler for the home page's dialog with id 1 that animates the tapped view, closes the
 * dialog and opens the activity's updateUrl through a generic VIEW intent.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

// Referenced classes of package com.zenlato.simustock:
//            HomePageActivity

final class HomePageUrlClickListener
    implements android.view.View.OnClickListener
{

    final HomePageActivity activity;

    HomePageUrlClickListener(HomePageActivity homepageactivity)
    {
        super();
        activity = homepageactivity;
    }

    public final void onClick(View view)
    {
        Animation animation = AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click);
        view.startAnimation(animation);
        // The dialog is removed before leaving so it is not still on screen when the user comes
        // back.
        activity.removeDialog(1);
        // updateUrl must be set before the click, since Uri.parse throws NullPointerException on
        // null.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(activity.updateUrl));
        activity.startActivity(intent);
    }
}
