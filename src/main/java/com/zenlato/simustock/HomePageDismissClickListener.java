/*
 * Dismiss handler for the home page's dialog with id 1. It plays the click animation on the tapped
 * view and removes the dialog without doing anything else, which pairs it with the listener that
 * opens the update URL.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

// Referenced classes of package com.zenlato.simustock:
//            HomePageActivity

final class HomePageDismissClickListener
    implements android.view.View.OnClickListener
{

    final HomePageActivity activity;

    HomePageDismissClickListener(HomePageActivity homepageactivity)
    {
        super();
        activity = homepageactivity;
    }

    public final void onClick(View view)
    {
        Animation animation = AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click);
        view.startAnimation(animation);
        // removeDialog, not dismiss, so the next showDialog(1) builds the dialog again.
        activity.removeDialog(1);
    }
}
