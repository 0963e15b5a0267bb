/*
 * Checks the feedback form on tap and only calls FeedbackActivity.submitFeedback when every check
 * passes. The checks run in order: empty trimmed feedback, contact text over 150 characters, then
 * feedback over 500 characters. The first failure shows a long toast and stops.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.util.ToastUtil;

final class FeedbackSubmitClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        view.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        // Feedback is trimmed but contact text is not, so whitespace-only feedback counts as empty
        // while spaces in the contact count toward its 150 limit.
        activity.feedbackText = activity.feedbackInput.getText().toString().trim();
        activity.contactText = activity.contactInput.getText().toString();
        if("".equals(activity.feedbackText))
            ToastUtil.showLong(activity, "\u53CD\u9988\u610F\u89C1\u4E0D\u80FD\u4E3A\u7A7A\uFF0C\u8C22\u8C22!");
        else
        if(activity.contactText.length() > 150)
            ToastUtil.showLong(activity, "\u60A8\u8F93\u5165\u7684\u8054\u7CFB\u65B9\u5F0F\u4E0D\u80FD\u8D85\u8FC7150\u5B57\uFF0C\u8BF7\u91CD\u65B0\u8F93\u5165!");
        else
        if(activity.feedbackText.length() > 500)
            ToastUtil.showLong(activity, "\u53CD\u9988\u610F\u89C1\u4E0D\u80FD\u8D85\u8FC7500\u5B57\uFF0C\u8C22\u8C22\u5408\u4F5C!");
        else
            FeedbackActivity.submitFeedback(activity);
    }

    final FeedbackActivity activity;

    FeedbackSubmitClickListener(FeedbackActivity feedbackactivity)
    {
        activity = feedbackactivity;
    }
}
