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
        activity.selectedIndex = i;
        activity.reloadList(activity.queryKey);
        activity.removeDialog(304);
    }
}
