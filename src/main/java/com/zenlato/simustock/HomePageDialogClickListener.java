/*
 * Click handler on the home page that plays the shared click animation on the tapped view and then
 * asks the activity to show its managed dialog with id 8002.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

// Referenced classes of package com.zenlato.simustock:
//            HomePageActivity

final class HomePageDialogClickListener
    implements android.view.View.OnClickListener
{

    final HomePageActivity activity;

    HomePageDialogClickListener(HomePageActivity homepageactivity)
    {
        super();
        activity = homepageactivity;
    }

    public final void onClick(View view)
    {
        Animation animation = AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click);
        // startAnimation does not block, so the dialog is requested at once while the view is
        // still animating.
        view.startAnimation(animation);
        activity.showDialog(8002);
    }
}
