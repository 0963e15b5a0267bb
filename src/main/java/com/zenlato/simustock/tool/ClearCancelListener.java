/*
 * Finishes ToolClearActivity when its cancel view is tapped; the click animation is started on the
 * view first, just before the finish call.
 */
package com.zenlato.simustock.tool;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;

final class ClearCancelListener implements View.OnClickListener {
    final ToolClearActivity activity;

    ClearCancelListener(ToolClearActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        activity.finish();
    }
}
