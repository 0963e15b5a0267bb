/*
 * Cancel button on the mark-detail screen that closes the activity.
 */
package com.zenlato.simustock;

import android.view.View;

// Referenced classes of package com.zenlato.simustock:
//            MarkDetailActivity

final class MarkDetailCancelListener
    implements android.view.View.OnClickListener
{

    final MarkDetailActivity activity;

    MarkDetailCancelListener(MarkDetailActivity markdetailactivity)
    {
        super();
        activity = markdetailactivity;
    }

    public final void onClick(View view)
    {
        // finish is all this listener does; nothing is saved before closing.
        activity.finish();
    }
}
