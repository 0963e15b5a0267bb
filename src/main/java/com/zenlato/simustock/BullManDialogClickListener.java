/*
 * Stores the position picked in a dialog as the activity's sortIndex, then reselects the current
 * tab so the redraw uses that order, then removes dialog 304.
 */
package com.zenlato.simustock;

import android.content.DialogInterface;

final class BullManDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final BullManActivity activity;

    BullManDialogClickListener(BullManActivity bullmanactivity)
    {
        activity = bullmanactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.sortIndex = i;
        activity.selectTab(activity.currentTab);
        activity.removeDialog(304);
    }
}
