/*
 * Share button on the invite screen that opens the system chooser with a plain-text message built
 * from the activity's shareText.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

// Referenced classes of package com.zenlato.simustock:
//            InviteCodeActivity

final class InviteFriendsClickListener
    implements android.view.View.OnClickListener
{

    final InviteCodeActivity activity;

    InviteFriendsClickListener(InviteCodeActivity invitecodeactivity)
    {
        super();
        activity = invitecodeactivity;
    }

    public final void onClick(View view)
    {
        view.startAnimation(AnimationUtils.loadAnimation(activity.context, R.anim.image_view_click));
        // A generic SEND intent with text/plain can be received by any app that accepts shared
        // text.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", "\u9080\u8BF7\u597D\u53CB");
        intent.putExtra("android.intent.extra.TEXT", activity.shareText);
        // Wrapping the intent in createChooser shows the app picker every time instead of going to
        // a remembered default.
        activity.startActivity(Intent.createChooser(intent, "\u9080\u8BF7"));
    }
}
