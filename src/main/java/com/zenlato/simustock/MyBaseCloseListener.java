/*
 * Removes dialog 6004 with no other action, the same dialog the help and tool listeners dismiss.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.view.View;

public final class MyBaseCloseListener implements android.view.View.OnClickListener {
    final Activity activity;
    
    public MyBaseCloseListener(Activity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        activity.removeDialog(6004);
    }
}
