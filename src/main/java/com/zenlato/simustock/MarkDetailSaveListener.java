/*
 * Saves the note typed on the detail screen. Blank text is rejected with a toast. Otherwise the
 * activity's operator string decides whether a new UserMark is inserted or an existing one is
 * updated through the activity's dbHelper. The screen closes only when that database call reports
 * success.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.portfolio.UserMark;
import com.zenlato.util.Formats;
import com.zenlato.util.ToastUtil;

import java.util.Date;

final class MarkDetailSaveListener implements android.view.View.OnClickListener {
    final MarkDetailActivity activity;
    
    MarkDetailSaveListener(MarkDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context,
                R.anim.image_view_click));
        // Whitespace-only input such as "   " trims to an empty string and falls to the else
        // branch, so no record is written.
        final String content = activity.contentEdit.getText().toString();
        if (content != null && !"".equals(content.trim())) {
            // An operator other than "insert" or "update" writes nothing and shows no toast.
            if ("insert".equals(activity.operator)) {
                // A new mark is built with id 0, and its timestamp is the current time formatted
                // by Formats.dateTimeFormat.
                final UserMark newMark = new UserMark(0, activity.symbol,
                        content, Formats.dateTimeFormat.format(new Date()));
                boolean ret = activity.dbHelper.addUserMark(newMark);
                if (ret) {
                    ToastUtil.showShort(activity, "添加成功");
                    // finish() runs only on success, so after a failed save the typed text stays
                    // on screen for another try.
                    activity.finish();
                } else {
                    ToastUtil.showShort(activity, "添加失败");
                }
            } else if ("update".equals(activity.operator)) {
                // activity.id must be an integer string, or Integer.parseInt throws
                // NumberFormatException. The timestamp is reset to now on every edit.
                final UserMark newMark = new UserMark(
                        Integer.parseInt(activity.id), activity.symbol, content,
                        Formats.dateTimeFormat.format(new Date()));
                boolean ret = activity.dbHelper.updateUserMark(newMark);
                if (ret) {
                    ToastUtil.showShort(activity, "修改成功");
                    activity.finish();
                } else {
                    ToastUtil.showShort(activity, "修改失败");
                }
            }
        } else {
            ToastUtil.showShort(activity, "备注内容不能为空");
        }
    }
}
