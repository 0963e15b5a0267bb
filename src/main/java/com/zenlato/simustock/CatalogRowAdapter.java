/*
 * Binds catalog rows with SimpleAdapter and then colours price columns. getView lets the
 * superclass fill in the text, looks up the column views listed in the activity's columnViewIds,
 * parses the row's stored strings back to doubles, and sets text colours through TrendColor and
 * ColorUtil. Values are read from activity.stockList at the same position, so that list must line
 * up with the adapter's data.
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

final class CatalogRowAdapter extends SimpleAdapter
{

    public CatalogRowAdapter(CatalogPageActivity catalogpageactivity, Context context1, List list, String as[], int ai[])
    {
        super(context1, list, R.layout.catalog_page_row, as, ai);
        activity = catalogpageactivity;
        dataKeys = as;
        data = list;
        viewIds = ai;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        view = super.getView(i, view, viewgroup);
        // columnViewIds needs at least 11 entries, because indexes up to 10 are coloured below.
        TextView atextview[] = new TextView[activity.columnViewIds.length];
        for(int j = 0; j < activity.columnViewIds.length; j++)
            atextview[j] = (TextView)view.findViewById(activity.columnViewIds[j]);

        Map map = (Map)activity.stockList.get(i);
        // Each field must hold numeric text; Double.parseDouble throws on a missing or non-numeric
        // value.
        Double double1 = Double.valueOf(Double.parseDouble((String)map.get("lastPrice")));
        // The stored changeRatio ends with the "%" appended by the loading tasks; this substring
        // drops the last two characters before parsing.
        Double double2 = Double.valueOf(Double.parseDouble(((String)map.get("changeRatio")).substring(0, ((String)map.get("changeRatio")).length() - 2)));
        Double double3 = Double.valueOf(Double.parseDouble((String)map.get("changeValue")));
        Double double4 = Double.valueOf(Double.parseDouble((String)map.get("preClose")));
        Double double5 = Double.valueOf(Double.parseDouble((String)map.get("todayOpen")));
        Double double6 = Double.valueOf(Double.parseDouble((String)map.get("tadayHigh")));
        Double double7 = Double.valueOf(Double.parseDouble((String)map.get("todayLow")));
        // Indexes 2, 8, 9 and 10 get the two-argument colour, comparing preClose with the last,
        // open, high and low values. Indexes 3 and 4 use the one-argument form on the ratio and
        // the change value.
        atextview[2].setTextColor(ColorUtil.parseColor(TrendColor.colorOf(double4.doubleValue(), double1.doubleValue())));
        atextview[3].setTextColor(ColorUtil.parseColor(TrendColor.colorOf(double2.doubleValue())));
        atextview[4].setTextColor(ColorUtil.parseColor(TrendColor.colorOf(double3.doubleValue())));
        atextview[8].setTextColor(ColorUtil.parseColor(TrendColor.colorOf(double4.doubleValue(), double5.doubleValue())));
        atextview[9].setTextColor(ColorUtil.parseColor(TrendColor.colorOf(double4.doubleValue(), double6.doubleValue())));
        atextview[10].setTextColor(ColorUtil.parseColor(TrendColor.colorOf(double4.doubleValue(), double7.doubleValue())));
        return view;
    }

    final CatalogPageActivity activity;
    private List data;
    private String dataKeys[];
    private int viewIds[];
}
