/*
 * Starts deletion of one note. After the click animation it stores the note's id in activity.count
 * and shows dialog 10, whose confirm button, DeleteConfirmListener, deletes that id.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;

final class MarkListDeleteClickListener implements android.view.View.OnClickListener {
    final MarkListAdapter adapter;
    final String markId;
    
    MarkListDeleteClickListener(MarkListAdapter adapter, String markId) {
        super();
        this.adapter = adapter;
        this.markId = markId;
    }
    
    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(
                adapter.activity.context, R.anim.image_view_click));
        // markId must be an integer string; Integer.parseInt throws on null or non-numeric ids.
        adapter.activity.count = Integer.parseInt(markId);
        adapter.activity.showDialog(10);
    }
}
