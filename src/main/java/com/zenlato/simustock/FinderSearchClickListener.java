/*
 * Starts a new user search on tap. The input is stored in activity.userName; empty input shows
 * dialog 9999 with a message set in DialogMessage, and any other input clears the old results and
 * then calls fetchUsers.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.constants.DialogMessage;

final class FinderSearchClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        view.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        // userName is stored before validation, so it keeps the raw, untrimmed input even when
        // that input is rejected.
        activity.userName = activity.userNameInput.getText().toString();
        if(activity.userName == null || "".equals(activity.userName))
        {
            DialogMessage.message = "\u7528\u6237\u540D\u4E0D\u80FD\u4E3A\u7A7A\uFF01";
            activity.showDialog(9999);
        } else
        {
            activity.clearResults();
            activity.fetchUsers();
        }
    }

    final FinderActivity activity;

    FinderSearchClickListener(FinderActivity finderactivity)
    {
        activity = finderactivity;
    }
}
