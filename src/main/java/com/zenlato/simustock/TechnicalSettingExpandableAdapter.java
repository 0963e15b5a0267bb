/*
 * Binds the indicator settings list. Group rows use mystock_group_row with their group_more view
 * hidden. Each child row gets a setting button whose label and background show whether
 * TECHNICAL_PARAM_SETTING holds an entry for that row's tech_code. The button's click opens the
 * row's parameter dialog, and it is hidden when activity.paramLabels has no labels for that code.
 * The save and reset listeners call notifyDataSetChanged so rows rebind with the new state.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleExpandableListAdapter;

import java.util.List;
import java.util.Map;

public final class TechnicalSettingExpandableAdapter extends
		SimpleExpandableListAdapter {

	final TechnicalSettingActivity activity;

	public TechnicalSettingExpandableAdapter(TechnicalSettingActivity activity,
			Context context, List<? extends Map<String, ?>> groupData,
			String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData,
			String[] childFrom, int[] childTo) {
		super(context, groupData, R.layout.mystock_group_row, groupFrom,
				groupTo, childData, R.layout.technical_setting_row, childFrom,
				childTo);
		this.activity = activity;

	}

	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v = super.getChildView(groupPosition, childPosition, isLastChild,
				convertView, parent);
		// Looks up the row's code the same way the click listener builds its event label: the
		// child map at groupPosition and childPosition in activity.children.
		String techCode = (String) ((Map<String, String>) (((List<?>) activity.children
				.get(groupPosition)).get(childPosition))).get("tech_code");
		List<String> paramLabels = (List<String>) activity.paramLabels
				.get(techCode);
		Button button = (Button) v.findViewById(R.id.setting);

		// The preferences are checked on every bind, so the label follows saves and resets as soon
		// as the list is redrawn.
		if (activity.getSharedPreferences("TECHNICAL_PARAM_SETTING",
				Context.MODE_PRIVATE).contains(techCode)) {
			button.setText("参数已设");
			button.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.button_selected));
		} else {
			button.setText("参数设置");
			button.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.button_normal));
		}
		// A new listener is set on each bind because convertView may be a recycled row, and its
		// old positions must be replaced.
		button.setOnClickListener(new TechnicalSettingChildClickListener(this,
				groupPosition, childPosition));

		// INVISIBLE rather than GONE keeps the button's space in the row for indicators that have
		// no parameter labels.
		if (paramLabels == null)
			button.setVisibility(View.INVISIBLE);
		else
			button.setVisibility(View.VISIBLE);
		return v;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = super.getGroupView(groupPosition, isExpanded, convertView,
				parent);
		View b = v.findViewById(R.id.group_more);
		// The group row layout's group_more view is hidden here on every bind.
		b.setVisibility(View.INVISIBLE);
		return v;
	}

	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

}
