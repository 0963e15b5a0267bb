/*
 * Plays the tap animation and then opens BullManActivity with no extras.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

final class FinderEntranceBullManClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        view.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        // The intent names its target class directly, so it does not go through intent resolution.
        Intent intent = new Intent(activity, BullManActivity.class);
        activity.startActivity(intent);
    }

    final FinderEntranceActivity activity;

    FinderEntranceBullManClickListener(FinderEntranceActivity finderentranceactivity)
    {
        activity = finderentranceactivity;
    }
}
