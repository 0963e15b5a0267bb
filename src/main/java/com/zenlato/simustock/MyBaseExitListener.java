/*
 * Exit choice of dialog 7001: removes the dialog, then finishes the activity.
 */
package com.zenlato.simustock;

import android.view.View;

final class MyBaseExitListener implements android.view.View.OnClickListener {
    final MyBaseActivity activity;
    
    MyBaseExitListener(MyBaseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        activity.removeDialog(7001);
        activity.finish();
    }
}
