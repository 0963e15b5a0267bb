/*
 * Removes delete-confirmation dialog 10 without deleting anything, leaving activity.count and the
 * list as they were.
 */
package com.zenlato.simustock;

import android.view.View;

final class DeleteCancelListener implements android.view.View.OnClickListener {
    final MarkListActivity activity;
    
    DeleteCancelListener(MarkListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        activity.removeDialog(10);
    }
}
