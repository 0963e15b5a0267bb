/*
 * Refusing the disclaimer closes the start activity, so initialization never runs.
 */
package com.zenlato.simustock;

import android.view.View;

// Referenced classes of package com.zenlato.simustock:
//            InitActivity

final class DisclaimerDisagreeListener
    implements android.view.View.OnClickListener
{

    final InitActivity activity;

    DisclaimerDisagreeListener(InitActivity initactivity)
    {
        super();
        activity = initactivity;
    }

    public final void onClick(View view)
    {
        // InitTask is never started on this path, and app_statement is left unset.
        activity.finish();
    }
}
