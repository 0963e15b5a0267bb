/*
 * Shows search results in the bull_man_row layout. SimpleAdapter binds the text, and then the
 * index, focus and trace views are hidden on every row.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;

final class FinderRowAdapter extends SimpleAdapter
{

    public FinderRowAdapter(FinderActivity finderactivity, Context context, List list, String as[], int ai[])
    {
        super(context, list, R.layout.bull_man_row, as, ai);
        activity = finderactivity;
        dataKeys = as;
        data = list;
        viewIds = ai;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = super.getView(i, view, viewgroup);
        ((TextView)view1.findViewById(R.id.index)).setVisibility(View.INVISIBLE);
        view1.findViewById(R.id.focus).setVisibility(View.INVISIBLE);
        view1.findViewById(R.id.trace).setVisibility(View.INVISIBLE);
        return view1;
    }

    final FinderActivity activity;
    private List data;
    private String dataKeys[];
    private int viewIds[];
}
