/*
 * Shares the activity's foundUserName as plain text through a SEND intent wrapped in the system
 * chooser, with an empty subject and chooser title.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

final class FinderEntranceShareClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        view.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", "");
        // foundUserName is read at tap time, so the current value of that field is what gets
        // shared.
        intent.putExtra("android.intent.extra.TEXT", activity.foundUserName);
        activity.startActivity(Intent.createChooser(intent, ""));
    }

    final FinderEntranceActivity activity;

    FinderEntranceShareClickListener(FinderEntranceActivity finderentranceactivity)
    {
        activity = finderentranceactivity;
    }
}
