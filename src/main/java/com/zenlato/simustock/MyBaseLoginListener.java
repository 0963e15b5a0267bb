/*
 * Opens the login screen, then removes dialog 7001 so the dialog is discarded rather than kept for
 * later.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class MyBaseLoginListener implements android.view.View.OnClickListener {
    final Activity activity;
    
    public MyBaseLoginListener(Activity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        final Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.removeDialog(7001);
    }
}
