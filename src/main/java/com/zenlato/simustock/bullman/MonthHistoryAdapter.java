/*
 * Binds monthly history rows. The SimpleAdapter base fills the date and three ratio columns.
 * getView then colours the sh, sz and month ratio texts with the fragment's downColor when the
 * value starts with a minus sign, and with upColor otherwise.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.simustock.R;

import java.util.List;
import java.util.Map;

final class MonthHistoryAdapter extends SimpleAdapter{
	private String[] keys;
	private int[] viewIds;
	private List data;
	private int[] colorIds = {R.id.sh_ratio, R.id.sz_ratio, R.id.month_ratio};
	private String[] colorKeys = {"shRatio", "szRatio", "monthRatio"};
	final MonthHistoryFragment fragment;
	public MonthHistoryAdapter(
			MonthHistoryFragment fragment,Context context, 
			List data,
			String[] keys,
			int[] viewIds) {
		super(context, data, R.layout.month_history_detail_row, keys,
				viewIds);
		this.fragment = fragment;
		this.keys = keys;
		this.data = data;
		this.viewIds = viewIds;
	}
	

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View result = super.getView(position, convertView, parent);;
		// Reads the row from the fragment's rows field, which is the same list the adapter was
		// built with.
		Map data = (Map)fragment.rows.get(position);
		
		for(int i = 0; i<colorIds.length;i++){
			TextView tv = (TextView)result.findViewById(colorIds[i]);
			String value = (String)data.get(colorKeys[i]);
			// Values carry a trailing %, so -1.2% gets downColor while 0.00% counts as up;
			// parseHistory always puts these three keys, so value is not null here.
			if(value.startsWith("-")){
				tv.setTextColor(fragment.downColor);
			}else{
				tv.setTextColor(fragment.upColor);
			}
		}
		return result;
	}



}
