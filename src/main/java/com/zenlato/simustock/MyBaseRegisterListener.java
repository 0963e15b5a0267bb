/*
 * Opens the registration screen, then removes dialog 7001, following the same flow as
 * MyBaseLoginListener.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class MyBaseRegisterListener implements android.view.View.OnClickListener {
    final Activity activity;
    
    public MyBaseRegisterListener(Activity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        final Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
        activity.removeDialog(7001);
    }
}
