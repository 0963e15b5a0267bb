/*
 * Removes dialog 9999 when its button is tapped; MyBaseCancelListener does the same when that
 * dialog is cancelled.
 */
package com.zenlato.simustock;

import android.view.View;

final class MyBaseDismissListener implements android.view.View.OnClickListener {
    final MyBaseActivity activity;
    
    MyBaseDismissListener(MyBaseActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        activity.removeDialog(9999);
    }
}
