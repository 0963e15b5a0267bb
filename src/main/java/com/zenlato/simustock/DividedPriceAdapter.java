/*
 * Binds one row of the divided price list and then restyles it. The fourth column holds a
 * percentage that sets the width of a bar view, scaled against the activity's maxVolumeRate. The
 * first column holds a price whose trend color against the activity's preClose tints that price,
 * the third and fourth columns and the bar. Both maxVolumeRate and preClose must be set before
 * rows are drawn.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.util.ColorUtil;
import com.zenlato.util.Screen;
import com.zenlato.util.TrendColor;

import java.util.List;

final class DividedPriceAdapter extends SimpleAdapter
{
    final StockPageActivity activity;
    private String keys[];
    private List data;
    private int viewIds[];

    public DividedPriceAdapter(StockPageActivity stockpageactivity, Context context, List list, String astring[], int ai[])
    {
        super(context, list, R.layout.stock_page_divided_price_row, astring, ai);
        activity = stockpageactivity;
        keys = astring;
        data = list;
        viewIds = ai;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = super.getView(i, view, viewgroup);
        // Views are looked up through the activity's dividedViewIds, so indexes 0, 2 and 3 below
        // refer to positions in that array.
        TextView atextview[] = new TextView[activity.dividedViewIds.length];
        for(int j = 0; j < activity.dividedViewIds.length; j++)
            atextview[j] = (TextView)view1.findViewById(activity.dividedViewIds[j]);

        TextView textview = (TextView)view1.findViewById(R.id.volumn_rate_chart);
        String s = atextview[3].getText().toString();
        // drop the trailing percent sign before parsing
        float f = Float.parseFloat(s.substring(0, s.length() - 1));
        // A negative width or height is taken to mean Screen has not been measured yet, so it is
        // initialised from the activity before use.
        if(Screen.getWidth() < 0 || Screen.getHeight() < 0)
            Screen.init(activity);
        // The bar takes a fifth of two fifths of the screen width, times this row's rate over the
        // largest rate. For example, with width 500, rate 10 and max 20: 500*2/5.0/5.0*10/20 = 20
        // pixels, rounded up. A zero maxVolumeRate gives an infinite or NaN quotient, which the
        // int cast turns into Integer.MAX_VALUE or 0.
        textview.setWidth((int)Math.ceil(Screen.getWidth() * 2 / 5.0 / 5.0 * f / activity.maxVolumeRate));
        textview.setHeight(Screen.getHeight() / 50);
        float f1 = Float.parseFloat(atextview[0].getText().toString());
        String s1 = TrendColor.colorOf(activity.preClose, f1);
        atextview[0].setTextColor(ColorUtil.parseColor(s1));
        atextview[2].setTextColor(ColorUtil.parseColor(s1));
        atextview[3].setTextColor(ColorUtil.parseColor(s1));
        textview.setBackgroundColor(ColorUtil.parseColor(s1));
        return view1;
    }
}
