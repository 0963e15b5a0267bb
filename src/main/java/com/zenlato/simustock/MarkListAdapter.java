/*
 * Renders rows of the notes list with SimpleAdapter's key-to-view binding on mark_list_row. It
 * then wires each row's delete icon to a listener that carries that row's mark id. The private
 * fields keep the constructor arguments.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

final class MarkListAdapter extends SimpleAdapter {
    final MarkListActivity activity;
    private List data;
    private String fromKeys[];
    private int toIds[];
    
    public MarkListAdapter(MarkListActivity activity, Context context,
            List data, String fromKeys[], int toIds[]) {
        super(context, data, R.layout.mark_list_row, fromKeys, toIds);
        this.activity = activity;
        this.fromKeys = fromKeys;
        this.data = data;
        this.toIds = toIds;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // super.getView binds the text and may reuse convertView, so the delete listener is
        // replaced on every call to match the current position.
        View v = super.getView(position, convertView, parent);
        // The id is read from activity.marks rather than from the data list given to the
        // constructor, so both lists must line up by position.
        if (position < activity.marks.size()) {
            final String markId = (String) ((Map) activity.marks.get(position)).get("id");
            ImageView deleteView = (ImageView) v
                    .findViewById(R.id.delete);
            deleteView
                    .setOnClickListener(new MarkListDeleteClickListener(this,
                            markId));
        }
        return v;
    }
}
