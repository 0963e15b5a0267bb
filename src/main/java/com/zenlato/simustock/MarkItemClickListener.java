/*
 * Opens the detail screen in edit mode for a tapped note. It copies the note's id, symbol and
 * content from the activity's marks list into intent extras, together with the operator value
 * "update".
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class MarkItemClickListener implements AdapterView.OnItemClickListener {
    final MarkListActivity activity;
    
    MarkItemClickListener(MarkListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(final AdapterView arg0, final View arg1,
            final int position, final long arg3) {
        // Positions at or past marks.size() are ignored.
        if (position < activity.marks.size()) {
            final Map item = (Map) activity.marks.get(position);
            final Intent intent = new Intent(activity,
                    MarkDetailActivity.class);
            intent.putExtra("operator", "update");
            // Each value is cast to String, so every map entry read here must hold a String or the
            // cast throws.
            intent.putExtra("id", (String) item.get("id"));
            intent.putExtra("symbol", (String) item.get("symbol"));
            intent.putExtra("content", (String) item.get("content"));
            activity.startActivity(intent);
        }
    }
    
}
