/*
 * Cancel handler for the home page's managed dialog with id 205, so that a dialog cancelled by the
 * back key or an outside touch is dropped, not kept.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

// Referenced classes of package com.zenlato.simustock:
//            HomePageActivity

final class HomePageCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    final HomePageActivity activity;

    HomePageCancelListener(HomePageActivity homepageactivity)
    {
        super();
        activity = homepageactivity;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        // removeDialog discards the managed instance, so the next showDialog(205) builds the
        // dialog again rather than reusing the cancelled one.
        activity.removeDialog(205);
    }
}
