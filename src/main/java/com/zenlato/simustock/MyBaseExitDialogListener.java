/*
 * Removes dialog 6005 and finishes the activity, while MyBaseShopListener uses the same dialog to
 * open the shop instead.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.view.View;

public final class MyBaseExitDialogListener implements android.view.View.OnClickListener {
    final Activity activity;
    
    public MyBaseExitDialogListener(Activity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        activity.removeDialog(6005);
        activity.finish();
    }
}
