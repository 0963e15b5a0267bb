/*
 * Reads a user name on tap. Empty input puts a message into the shared DialogMessage.message and
 * shows dialog 9999. Otherwise it opens FinderActivity with the name under "user_name".
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.constants.DialogMessage;

final class FinderEntranceSearchClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        view.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        // The text is not trimmed, so input of only spaces passes the empty check.
        String s = activity.userNameInput.getText().toString();
        if(s == null || "".equals(s))
        {
            // The message goes into a static field that is set just before dialog 9999 is
            // requested.
            DialogMessage.message = "\u7528\u6237\u540D\u4E0D\u80FD\u4E3A\u7A7A\uFF01";
            activity.showDialog(9999);
        } else
        {
            Intent intent = new Intent(activity, FinderActivity.class);
            intent.putExtra("user_name", s);
            activity.startActivity(intent);
        }
    }

    final FinderEntranceActivity activity;

    FinderEntranceSearchClickListener(FinderEntranceActivity finderentranceactivity)
    {
        activity = finderentranceactivity;
    }
}
