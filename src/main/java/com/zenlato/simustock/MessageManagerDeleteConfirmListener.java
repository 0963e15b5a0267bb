/*
 * Confirm button of dialog 1000. It passes the activity to
 * MessageManagerActivity.deleteSelected, which handles the ids in selectedIds, then
 * removes the dialog.
 */
package com.zenlato.simustock;

import android.view.View;

final class MessageManagerDeleteConfirmListener implements android.view.View.OnClickListener {
    final MessageManagerActivity activity;
    
    MessageManagerDeleteConfirmListener(MessageManagerActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        MessageManagerActivity.deleteSelected(activity);
        activity.removeDialog(1000);
    }
}
