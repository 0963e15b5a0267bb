/*
 * When a group is picked in the spinner, it reads the group id from column 0 of the adapter's
 * cursor row and passes it to activity.saveSelectedGroup. Clearing the selection does nothing, so
 * the last saved group stays.
 */
package com.zenlato.simustock;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

final class AddMyStockSpinnerListener implements AdapterView.OnItemSelectedListener {
    final AddMyStockActivity activity;
    final SimpleCursorAdapter adapter;
    
    AddMyStockSpinnerListener(AddMyStockActivity activity,
            SimpleCursorAdapter adapter) {
        super();
        this.activity = activity;
        this.adapter = adapter;
    }
    
    @Override
    public final void onItemSelected(final AdapterView parent, final View v,
            final int position, final long id) {
        Cursor c = (Cursor)(adapter.getItem(position));
        // A null or closed cursor is skipped, so nothing is saved.
        if (c != null && !c.isClosed()) {
            final int groupId = c.getInt(0);
            activity.saveSelectedGroup(groupId);
        }
    }
    
    @Override
    public final void onNothingSelected(final AdapterView arg0) {
    }
}
