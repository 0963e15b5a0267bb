/*
 * List adapter for StockSchoolActivity: a SimpleAdapter that fills one R.layout.system_row per map
 * in the list, putting the value under each key into the view with the matching id.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;

final class SchoolAdapter extends SimpleAdapter {
	final StockSchoolActivity activity;
    private String[] columnKeys;
    private List rowData;
    private int[] viewIds;;

    public SchoolAdapter(StockSchoolActivity activity,Context context, List list, String[] keys, int[] ids) {
        super(context, list, R.layout.system_row, keys, ids);
        this.activity = activity;
        columnKeys = keys;
        rowData = list;
        viewIds = ids;
    }

    /**
     * Returns SimpleAdapter's row unchanged, so recycling of convertView and data binding work as
     * in the base class.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
    	convertView = super.getView(position, convertView, parent);
        return convertView;
    }
}
