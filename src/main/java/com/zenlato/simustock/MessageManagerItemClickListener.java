/*
 * Opens a message's detail screen when its row is tapped. An unread message is first marked read
 * in the local list and action 400 is requested for its id.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import java.util.Map;

final class MessageManagerItemClickListener implements AdapterView.OnItemClickListener {
    final MessageManagerActivity activity;
    
    MessageManagerItemClickListener(MessageManagerActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(final AdapterView parent, final View view,
            final int position, final long id) {
        // Positions at or past messages.size() are ignored.
        if (position < activity.messages.size()) {
            final Map item = (Map) activity.messages.get(position);
            // Only status "N" triggers this. Setting "Y" before notifyDataSetChanged lets
            // MessageManagerAdapter redraw the row in its grey read colour at once. A message
            // already at "Y" opens without another request.
            if ("N".equals((String) item.get("status"))) {
                item.put("status", "Y");
                ((SimpleAdapter) activity.adapter).notifyDataSetChanged();
                MessageManagerActivity.markMessages(activity,
                        (String) item.get("id"), 400);
            }
            final Intent intent = new Intent(activity,
                    MessageDetailActivity.class);
            intent.putExtra("id", (String) item.get("id"));
            activity.startActivity(intent);
        }
    }
}
