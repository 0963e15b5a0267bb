/*
 * Builds each row of the tool list with SimpleAdapter's usual key-to-view binding, then overrides
 * the icon and expiry line from activity state.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

final class ToolListAdapter extends SimpleAdapter {

	final ShopToolListActivity activity;

	private String[] fromKeys;

	private List items;

	private int[] toIds;

	public ToolListAdapter(ShopToolListActivity activity, Context context,
			List items, String[] from, int[] to) {
		super(context, items, R.layout.shop_tool_list_row, from, to);
		this.activity = activity;
		this.fromKeys = from;
		this.items = items;
		this.toIds = to;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The base class fills the mapped views first; the two lines set below would be
		// overwritten if this order were reversed.
		View v = super.getView(position, convertView, parent);

		final ImageView icon = (ImageView) v.findViewById(R.id.tool_icon);

		icon.setImageDrawable(activity.getResources().getDrawable(
				activity.toolType.getIconId()));

		final TextView invalidText = (TextView) v
				.findViewById(R.id.tool_invalid_date);
		// The expiry time is read from activity.toolItems at the same position, so that list must
		// line up with the adapter's items; the time is shown in colour.
		final String invalidTime = (String) ((Map) activity.toolItems.get(position))
				.get("invalidTime");
		invalidText.setText(Html.fromHtml("在<font color=\"#00ffFF\" >"
				+ invalidTime + "</font>前使用有效"));
		return v;
	}
}
