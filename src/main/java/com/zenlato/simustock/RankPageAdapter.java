/*
 * SimpleAdapter for rank rows. It binds text through the standard key-to-view mapping, then
 * colours three of the row's text views from colour strings held in the activity's item maps.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.util.ColorUtil;

import java.util.List;
import java.util.Map;

final class RankPageAdapter extends SimpleAdapter {
    final RankPageNewActivity activity;
    private String[] fromKeys;
    private List data;
    private int[] toIds;

    public RankPageAdapter(final RankPageNewActivity activity, final Context context,
            final List data, final String[] fromKeys, final int[] toIds) {
        super(context, data, R.layout.rank_page_row, fromKeys, toIds);
        this.activity = activity;
        this.fromKeys = fromKeys;
        this.data = data;
        this.toIds = toIds;
    }

    @Override
    public final View getView(final int position, final View contentView,
            final ViewGroup parent) {
        View view = super.getView(position, contentView, parent);
        // Colouring is skipped for positions beyond activity.items, so those rows keep their
        // default colours; the adapter's own data list is not consulted here.
        if (position < this.activity.items.size()) {
            // Views are found by activity.itemViewIds, which must hold at least five ids so that
            // indices 2 to 4 exist.
            TextView[] tvs = new TextView[this.activity.itemViewIds.length];
            for (int i = 0; i < this.activity.itemViewIds.length; i++) {
                tvs[i] = (TextView) view.findViewById(this.activity.itemViewIds[i]);
            }
            Map map = (Map) this.activity.items.get(position);
            // Indices 2 and 3 share the zhangdieColor value and index 4 uses rankValueColor; a map
            // without these keys passes null to ColorUtil.parseColor.
            tvs[2].setTextColor(ColorUtil.parseColor((String) map.get("zhangdieColor")));
            tvs[3].setTextColor(ColorUtil.parseColor((String) map.get("zhangdieColor")));
            tvs[4].setTextColor(ColorUtil.parseColor((String) map.get("rankValueColor")));
        }

        return view;
    }
}
