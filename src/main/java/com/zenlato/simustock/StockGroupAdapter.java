/*
 * Binds a two-level list of stock groups and their stocks to row layouts, and colours each stock
 * row by the sign of its change value. All lookups go through fields of the owning
 * MyStockActivity. It reads viewIds and mapKeys as parallel arrays, uses childGroups and groups
 * for row data, and uses resources for colours. getGroupView gives every group row a
 * GroupMoreClickListener bound to that row's position. Expanding or collapsing a group adds or
 * removes its id in the activity's selectedPositions.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public final class StockGroupAdapter extends SimpleExpandableListAdapter {

	/**
	 * Owning screen whose shared fields this adapter reads and whose selectedPositions it updates.
	 */
	final MyStockActivity activity;
	
	public StockGroupAdapter(MyStockActivity activity, Context context,
            List groupData, String[] groupFrom, int[] groupTo, List childData,
            String[] childFrom, int[] childTo) {
		// Row layouts are fixed here, so the from/to arrays the caller passes must match view ids
		// in these layouts.
		super(context, groupData, R.layout.mystock_group_row, groupFrom,groupTo, 
				childData, R.layout.mystock_stocks_row, childFrom, childTo);
		this.activity = activity;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
		View vv = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		// viewIds and mapKeys are walked as parallel arrays. The ids just before and after the
		// change-value slot must belong to the last price and change ratio views, so the
		// change-value key must never be first or last.
		for(int j=0; j<activity.viewIds.length; j++) {
			if(activity.mapKeys[j]=="changeValue") {				
				final TextView lastPriceView = ((TextView) vv.findViewById(activity.viewIds[j-1]));
				final TextView changeValueView = ((TextView) vv.findViewById(activity.viewIds[j]));
				final TextView changeRatioView = ((TextView) vv.findViewById(activity.viewIds[j+1]));
				if(lastPriceView instanceof TextView && changeValueView instanceof TextView && changeRatioView instanceof TextView) {
					// The row data is read from activity.childGroups at the same group and child
					// positions, so that list must stay ordered like the adapter's own child data.
					final Map child = (Map) ((List) activity.childGroups.get(groupPosition)).get(childPosition);
					final Object changeValue = child.get(activity.mapKeys[j]);
					if(changeValue!=null) {
						// The value is expected as a numeric string, as StockQuoteLoadTask stores
						// it; a non-numeric string makes parseFloat throw.
						float v = Float.parseFloat((String)changeValue);
						// A dead band of ±1e-5 separates the three cases. For example, "0.12"
						// colours the row up, "-0.30" colours it down, and "0.0" falls through to
						// the neutral text colour.
						if(v>1e-5) {
							lastPriceView.setTextColor(activity.resources.getColor(R.color.C_STOCK_UP));
							changeValueView.setTextColor(activity.resources.getColor(R.color.C_STOCK_UP));
							changeRatioView.setTextColor(activity.resources.getColor(R.color.C_STOCK_UP));
							changeValueView.setText(changeValueView.getText());
							changeRatioView.setText(changeRatioView.getText());
						}
						else if(v<-1e-5) {
							lastPriceView.setTextColor(activity.resources.getColor(R.color.C_STOCK_DOWN));
							changeValueView.setTextColor(activity.resources.getColor(R.color.C_STOCK_DOWN));
							changeRatioView.setTextColor(activity.resources.getColor(R.color.C_STOCK_DOWN));
							changeValueView.setText(changeValueView.getText());
							changeRatioView.setText(changeRatioView.getText());
						}
						else if(v<=1e-5 && v>=-1e-5){
							lastPriceView.setTextColor(activity.resources.getColor(R.color.C_TEXT));
							changeValueView.setTextColor(activity.resources.getColor(R.color.C_TEXT));
							changeRatioView.setTextColor(activity.resources.getColor(R.color.C_TEXT));
							changeValueView.setText(changeValueView.getText());
							changeRatioView.setText(changeRatioView.getText());
						}
					}
				}				
			}
		}
		return vv;
	}
	
	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = super.getGroupView(groupPosition, isExpanded, convertView, parent);
		// The listener is set on every bind, because a recycled row view may now show a different
		// group position.
		ImageView groupMore = (ImageView)v.findViewById(R.id.group_more);
		groupMore.setOnClickListener(new GroupMoreClickListener(this, groupPosition));
		return v;
	}
	
	@Override
	public final void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		// The group's "id" string is the key that selectedPositions stores, so it stays valid if
		// group positions shift.
		String groupId = (String)((Map)activity.groups.get(groupPosition)).get("id");
		activity.selectedPositions.remove(groupId);
	}

	@Override
	public final void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		String groupId = (String)((Map)activity.groups.get(groupPosition)).get("id");
		activity.selectedPositions.add(groupId);
	}

}
