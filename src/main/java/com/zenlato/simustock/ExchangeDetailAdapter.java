/*
 * Binds one trade-detail row and colors two of its columns. The price in the second text view is
 * tinted by its trend against the activity's preClose. The fifth column is colored by matching its
 * text against three fixed labels. Text views come from the activity's detailViewIds, which must
 * hold at least five ids in the row's column order.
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

final class ExchangeDetailAdapter extends SimpleAdapter
{
    final StockPageActivity activity;
    private String keys[];
    private List data;
    private int viewIds[];

    public ExchangeDetailAdapter(StockPageActivity stockpageactivity, Context context, List list, String astring[], int ai[])
    {
        super(context, list, R.layout.stock_page_detail_row, astring, ai);
        activity = stockpageactivity;
        keys = astring;
        data = list;
        viewIds = ai;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = super.getView(i, view, viewgroup);
        TextView atextview[] = new TextView[activity.detailViewIds.length];
        for(int j = 0; j < activity.detailViewIds.length; j++)
            atextview[j] = (TextView)view1.findViewById(activity.detailViewIds[j]);

        String s = atextview[4].getText().toString();
        // The price text must parse as a float, or getView throws NumberFormatException.
        float f = Float.parseFloat(atextview[1].getText().toString());
        atextview[1].setTextColor(ColorUtil.parseColor(TrendColor.colorOf(activity.preClose, f)));
        // Each of the three labels maps to a fixed color. Any other text keeps the color the view
        // already had, which for a recycled row can be the previous row's label color.
        if("\u5356\u76d8".equals(s))
            atextview[4].setTextColor(ColorUtil.parseColor("#00ff66"));
        else
        if("\u4e70\u76d8".equals(s))
            atextview[4].setTextColor(ColorUtil.parseColor("#ff6666"));
        else
        if("\u4e2d\u6027".equals(s))
            atextview[4].setTextColor(ColorUtil.parseColor("#cccccc"));
        return view1;
    }
}
