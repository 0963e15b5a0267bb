/*
 * Draws message rows from message_manager_row. SimpleAdapter binds the text, then the row is
 * coloured by read status. Its checkbox is set from the item's "checked" value and given a
 * listener that writes changes back to the same map in activity.messages. The private fields keep
 * the constructor arguments.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

final class MessageManagerAdapter extends SimpleAdapter {
    final MessageManagerActivity activity;
    private List data;
    private String fromKeys[];
    private int toIds[];
    
    public MessageManagerAdapter(MessageManagerActivity activity,
            Context context, List data, String fromKeys[], int toIds[]) {
        super(context, data, R.layout.message_manager_row, fromKeys, toIds);
        this.activity = activity;
        this.fromKeys = fromKeys;
        this.data = data;
        this.toIds = toIds;
    }
    
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        final CheckBox check1 = (CheckBox) v.findViewById(R.id.checkBox1);
        final TextView titleView = (TextView) v.findViewById(R.id.title);
        final TextView sourceView = (TextView) v.findViewById(R.id.source);
        final TextView timeView = (TextView) v.findViewById(R.id.time);
        // The item is looked up in activity.messages by position, so that list must line up with
        // the adapter's data.
        final Map item = (Map) activity.messages.get(position);
        String status = (String) item.get("status");
        String checked = (String) item.get("checked");
        // Read ("Y") rows use grey #999999 and unread ("N") rows use white. Any other status
        // leaves whatever colours the reused view last had.
        if ("Y".equals(status)) {
            titleView.setTextColor(Color.parseColor("#999999"));
            sourceView.setTextColor(Color.parseColor("#999999"));
            timeView.setTextColor(Color.parseColor("#999999"));
        } else if ("N".equals(status)) {
            titleView.setTextColor(Color.WHITE);
            sourceView.setTextColor(Color.WHITE);
            timeView.setTextColor(Color.WHITE);
        }
        // A new listener on every bind ties the checkbox to the current position, since reused
        // views move between positions.
        check1.setOnClickListener(new MessageManagerCheckBoxListener(this,
                check1, position));
        // A value other than "0" or "1", including null, leaves the checkbox state from the reused
        // view untouched.
        if ("0".equals(checked)) {
            check1.setChecked(false);
        } else if ("1".equals(checked)) {
            check1.setChecked(true);
        }
        return v;
    }
}
