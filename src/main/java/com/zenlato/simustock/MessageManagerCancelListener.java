/*
 * Cancel button of dialog 1000. It removes the dialog without deleting; selectedIds keeps its
 * contents until the next delete click rebuilds them.
 */
package com.zenlato.simustock;

import android.view.View;

final class MessageManagerCancelListener implements android.view.View.OnClickListener {
    final MessageManagerActivity activity;
    
    MessageManagerCancelListener(MessageManagerActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        activity.removeDialog(1000);
    }
}
