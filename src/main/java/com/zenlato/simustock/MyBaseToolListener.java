/*
 * Removes dialog 6004 and opens ToolBeanActivity. Like the help and close listeners, it acts on
 * dialog 6004.
 */
package com.zenlato.simustock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenlato.simustock.tool.ToolBeanActivity;

public final class MyBaseToolListener implements android.view.View.OnClickListener {
    final Activity activity;
    
    public MyBaseToolListener(Activity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        activity.removeDialog(6004);
        final Intent intent = new Intent(activity, ToolBeanActivity.class);
        activity.startActivity(intent);
        activity.removeDialog(6004);
    }
}
