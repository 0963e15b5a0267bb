/*
 * Closes the bean-card screen when its cancel view is tapped, playing the shared click animation
 * on the view before finishing ToolBeanActivity.
 */
package com.zenlato.simustock.tool;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.simustock.R;

final class BeanCancelListener implements View.OnClickListener {
    final ToolBeanActivity activity;

    BeanCancelListener(ToolBeanActivity context) {
        activity = context;
    }

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        activity.finish();
    }
}
