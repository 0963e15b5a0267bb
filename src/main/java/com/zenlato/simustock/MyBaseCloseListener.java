/*
 * Removes dialog 6004 with no other action, the same dialog the help and tool listeners dismiss.
 */
package com.zenlato.simustock;

import android.view.View;

final class MyBaseCloseListener implements android.view.View.OnClickListener {
    final MyBaseActivity activity;
    
    MyBaseCloseListener(MyBaseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        activity.removeDialog(6004);
    }
}
