/*
 * Binds TraceActionList rows to focus_action_row through SimpleAdapter's key-to-view mapping. It
 * then replaces the msg view's text with the row's "userAction" value, parsed as HTML so markup in
 * it shows as styled text.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.simustock.R;

import java.util.List;
import java.util.Map;

final class ActionListAdapter extends SimpleAdapter{
	
	final TraceActionList owner;
	
	private String fromKeys[];
	private List rows;
	private int toIds[];

	public ActionListAdapter(TraceActionList traceactionlist, Context context, List list, String as[], int ai[])
    {
        super(context, list, R.layout.focus_action_row, as, ai);
		owner = traceactionlist;
        fromKeys = as;
        rows = list;
        toIds = ai;
    }
	
	@Override
	public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = super.getView(i, view, viewgroup);
		// The row is read from owner.items, not from the list given to the constructor, so both
		// must hold the same rows in the same order.
		String userAction = (String) ((Map) owner.items.get(i)).get("userAction");
		
        TextView tv = (TextView)view1.findViewById(R.id.msg);
        Spanned stockNames = Html.fromHtml(userAction);
        tv.setText(stockNames);
        
        return view1;
    }
	
}
