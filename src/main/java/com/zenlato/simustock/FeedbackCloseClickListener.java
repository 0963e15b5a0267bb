/*
 * Closes the feedback screen on tap by finishing FeedbackActivity; no input is read.
 */
package com.zenlato.simustock;

import android.view.View;

final class FeedbackCloseClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }

    final FeedbackActivity activity;

    FeedbackCloseClickListener(FeedbackActivity feedbackactivity)
    {
        activity = feedbackactivity;
    }
}
