/*
 * Confirms a note deletion. It deletes the mark whose id MarkListDeleteClickListener stored in
 * activity.count, shows a success or failure toast, reloads the list and removes dialog 10.
 */
package com.zenlato.simustock;

import android.view.View;

import com.zenlato.util.ToastUtil;

final class DeleteConfirmListener implements android.view.View.OnClickListener {
    final MarkListActivity activity;
    
    DeleteConfirmListener(MarkListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        boolean ret = activity.dbHelper.deleteUserMark(activity.count);
        if (ret) {
            ToastUtil.showShort(activity, "删除成功");
        } else {
            ToastUtil.showShort(activity, "删除失败");
        }
        // The list is cleared and reloaded in both cases, so the rows are rebuilt whether or not
        // the delete succeeded.
        activity.clearMarks();
        activity.loadMarks();
        activity.removeDialog(10);
    }
}
