/*
 * Renders industry-plate rows from the industry_plate_row layout. The standard SimpleAdapter
 * binding fills the view, and then the change-ratio cell gets a trend color and a percent sign.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.util.ColorUtil;
import com.zenlato.util.TrendColor;

import java.util.List;
import java.util.Map;

final class IndustryPlateAdapter extends SimpleAdapter
{

    final IndustryPlateMainActivity activity;
    private String fromKeys[];
    private List data;
    private int toIds[];

    public IndustryPlateAdapter(IndustryPlateMainActivity industryplatemainactivity, Context context, List list, String as[], int ai[])
    {
        super(context, list, R.layout.industry_plate_row, as, ai);
        activity = industryplatemainactivity;
        fromKeys = as;
        data = list;
        toIds = ai;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // super.getView binds every mapped key first, so the text set below replaces whatever the
        // plain binding put into change_ratio.
        View view1 = super.getView(i, view, viewgroup);
        TextView textview = (TextView)view1.findViewById(R.id.change_ratio);
        // Reads the row from activity.plateList, not from the list given to the constructor, so
        // plateList must be the same list the adapter shows and must hold at least i + 1 rows.
        String s = (String)((Map)activity.plateList.get(i)).get("changeRatio");
        // changeRatio must be a numeric string: Double.parseDouble throws NumberFormatException on
        // other text and NullPointerException on a missing value.
        textview.setTextColor(ColorUtil.parseColor(TrendColor.colorOf(Double.parseDouble(s))));
        textview.setText((new StringBuilder()).append(s).append("%").toString());
        return view1;
    }
}
