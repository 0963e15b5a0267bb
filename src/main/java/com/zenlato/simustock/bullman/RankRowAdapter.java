/*
 * Renders ranking rows with the industry_plate_row layout. After SimpleAdapter builds a row, the
 * change-ratio and average-price texts are colored with the color TrendColor returns for the
 * numeric changeRatio. The change ratio is shown with a percent sign appended.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.simustock.R;
import com.zenlato.util.ColorUtil;
import com.zenlato.util.TrendColor;

import java.util.List;
import java.util.Map;

final class RankRowAdapter extends SimpleAdapter {

	private List items;
	private String[] keys;
	private int[] ids;
	final RankListFragment fragment;
	
	public RankRowAdapter(RankListFragment fragment,Context context, List data, String[] from,
			int[] to) {
		super(context, data, R.layout.industry_plate_row,
				from, to);
		this.fragment = fragment;
		keys = from;
		items = data;
		ids = to;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView changeRatioTv = (TextView) view
				.findViewById(R.id.change_ratio);
		TextView avgPriceTv = (TextView) view.findViewById(R.id.avg_price);
		// The row is read from fragment.items, the same list passed in as data. changeRatio must
		// be a numeric string, because Double.parseDouble throws for anything else, including
		// null.
		Map item = (Map) fragment.items.get(position);
		String changeRatio = (String)(item.get("changeRatio"));
		int color = ColorUtil.parseColor(TrendColor.colorOf(Double.parseDouble(changeRatio)));
		changeRatioTv.setTextColor(color);
		avgPriceTv.setTextColor(color);
		changeRatioTv.setText(changeRatio+"%");
		return view;
	}

}
