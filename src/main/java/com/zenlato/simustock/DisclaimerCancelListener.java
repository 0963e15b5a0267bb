/*
 * Cancelling the disclaimer dialog counts as refusal and closes the start activity.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

// Referenced classes of package com.zenlato.simustock:
//            InitActivity

final class DisclaimerCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    final InitActivity activity;

    DisclaimerCancelListener(InitActivity initactivity)
    {
        super();
        activity = initactivity;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        // Same result as the disagree button, so the back key cannot skip the disclaimer.
        activity.finish();
    }
}
