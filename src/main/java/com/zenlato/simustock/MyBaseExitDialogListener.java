/*
 * Removes dialog 6005 and finishes the activity, while MyBaseShopListener uses the same dialog to
 * open the shop instead.
 */
package com.zenlato.simustock;

import android.view.View;

final class MyBaseExitDialogListener implements android.view.View.OnClickListener {
    final MyBaseActivity activity;
    
    MyBaseExitDialogListener(MyBaseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        activity.removeDialog(6005);
        activity.finish();
    }
}
