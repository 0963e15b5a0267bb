/*
 * Applies the check-all box to every message. Each row's "checked" value becomes "1" when the box
 * is checked and "0" when it is not, and the adapter is notified so MessageManagerAdapter sets
 * every row checkbox from that value.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.SimpleAdapter;

import java.util.Map;

final class MessageManagerCheckAllListener implements android.view.View.OnClickListener {
    final MessageManagerActivity activity;
    
    MessageManagerCheckAllListener(MessageManagerActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity.context,
                R.anim.image_view_click));
        // For a CheckBox, isChecked already reflects the toggle made by this click.
        if (activity.selectAll.isChecked()) {
            for (int i = 0; i < activity.messages.size(); i++) {
                ((Map) activity.messages.get(i)).put("checked", "1");
                ((SimpleAdapter) activity.adapter).notifyDataSetChanged();
            }
        } else {
            for (int i = 0; i < activity.messages.size(); i++) {
                ((Map) activity.messages.get(i)).put("checked", "0");
                ((SimpleAdapter) activity.adapter).notifyDataSetChanged();
            }
        }
    }
}
