/*
 * Exit choice of dialog 7001: removes the dialog, then finishes the activity.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.view.View;

public final class MyBaseExitListener implements android.view.View.OnClickListener {
    final Activity activity;
    
    public MyBaseExitListener(Activity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        activity.removeDialog(7001);
        activity.finish();
    }
}
