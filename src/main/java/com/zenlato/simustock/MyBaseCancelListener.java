/*
 * Cancel handler for dialog 9999. removeDialog discards the managed dialog, so it is created
 * afresh the next time it is shown.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.DialogInterface;

public final class MyBaseCancelListener implements android.content.DialogInterface.OnCancelListener {
    final Activity activity;
    
    public MyBaseCancelListener(Activity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onCancel(final DialogInterface dialog) {
        activity.removeDialog(9999);
    }
}
