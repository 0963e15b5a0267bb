/*
 * Plays the click animation, then writes a row checkbox's state into the "checked" entry of the
 * message at its position: "1" when checked, "0" when not. MessageManagerDeleteSelectedListener
 * later scans those values.
 */
package com.zenlato.simustock;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import java.util.Map;

final class MessageManagerCheckBoxListener implements android.view.View.OnClickListener {
    final MessageManagerAdapter adapter;
    final CheckBox checkBox;
    final int position;
    
    MessageManagerCheckBoxListener(MessageManagerAdapter adapter,
            CheckBox checkBox, int position) {
        super();
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
    }
    
    @Override
    public final void onClick(final View v) {
        v.startAnimation(AnimationUtils.loadAnimation(
                adapter.activity.context, R.anim.image_view_click));
        // isChecked already reflects this click's toggle. No redraw is requested because the
        // checkbox itself shows the new state.
        if (checkBox.isChecked()) {
            ((Map) adapter.activity.messages.get(position)).put(
                    "checked", "1");
        } else {
            ((Map) adapter.activity.messages.get(position)).put(
                    "checked", "0");
        }
    }
}
