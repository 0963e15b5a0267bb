/*
 * Removes dialog 9999 when its button is tapped; MyBaseCancelListener does the same when that
 * dialog is cancelled.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.view.View;

public final class MyBaseDismissListener implements android.view.View.OnClickListener {
    final Activity activity;
    
    public MyBaseDismissListener(Activity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        activity.removeDialog(9999);
    }
}
