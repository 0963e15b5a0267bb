/*
 * Builds each row of a list whose data sits in a BullRankPage's bulls list. SimpleAdapter fills
 * the text fields, then getView recolors three ratio fields from color strings kept in the same
 * row map and sets up the follow and track buttons. The buttons are hidden when no user name is
 * stored or the row belongs to that user. Otherwise their label and background follow the row's
 * "focus" and "track" flags, and each button gets a new BullListFocusListener or
 * BullListTrackListener holding this position, the flag and the name. The page must expose
 * activity and bulls, with bulls holding the row maps in display order.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.simustock.R;

import java.util.List;
import java.util.Map;

final class BullListAdapter extends SimpleAdapter {

    private String[] fromKeys;

    private List dataList;

    private int[] toViewIds;

    /**
     * Page that supplies the row maps (bulls) and the activity used for preferences and resources;
     * both listeners reach the page through this field.
     */
    final BullRankPage fragment;

    public BullListAdapter(final BullRankPage fragment, final Context context, List data, String[] from, int[] to) {
        super(context, data, R.layout.bull_man_select_row, from, to);
        this.fragment = fragment;
        this.fromKeys = from;
        this.dataList = data;
        this.toViewIds = to;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row view and fills the mapped text views;
        // everything below only adjusts that view.
        View v = super.getView(position, convertView, parent);
        // Mode 0 is private mode. The cookie is null when none is stored and is handed to the
        // follow listener as it is.
        SharedPreferences preferences = fragment.activity
                .getSharedPreferences("USER_INFORMATION", 0);
        String cookie = preferences.getString("cookie", null);
        // Color strings are read from the page's list at the same position; Color.parseColor
        // accepts forms such as "#RRGGBB" and throws on null or an unknown format.
        Map currData = (Map) fragment.bulls.get(position);

        String color = (String) currData.get("sumIncomeRatioColor");
        int textColor = Color.parseColor(color);
        ((TextView) v.findViewById(R.id.tv1)).setTextColor(textColor);

        color = (String) currData.get("monthIncomeRatioColor");
        textColor = Color.parseColor(color);
        ((TextView) v.findViewById(R.id.tv3)).setTextColor(textColor);

        color = (String) currData.get("avgYearIncomeRatioColor");
        textColor = Color.parseColor(color);
        ((TextView) v.findViewById(R.id.tv4)).setTextColor(textColor);

        TextView yuejunshouyi = (TextView) v
                .findViewById(R.id.title_yuejunshouyi);
        yuejunshouyi.setTextColor(Color.YELLOW);
        yuejunshouyi.getPaint().setFakeBoldText(true);

        Button focus = (Button) v.findViewById(R.id.focus);
        String focusFlag = (String) ((Map) fragment.bulls.get(position))
                .get("focus");
        Button trace = (Button) v.findViewById(R.id.trace);
        String trackFlag = (String) ((Map) fragment.bulls.get(position))
                .get("track");
        String bullName = (String) ((Map) fragment.bulls.get(position))
                .get("bullName");
        String userName = fragment.activity
                .getSharedPreferences("USER_INFORMATION", 0)
                .getString("user_name", null);
        // INVISIBLE rather than GONE keeps the buttons' space, so the row layout stays the same;
        // with no stored user name neither button is offered, and a user's own row never shows
        // them.
        if (userName == null || bullName.equals(userName)) {
            focus.setVisibility(View.INVISIBLE);
            trace.setVisibility(View.INVISIBLE);
        } else {
            focus.setVisibility(View.VISIBLE);
            trace.setVisibility(View.VISIBLE);
            // A flag other than Y or N leaves the text and background that this recycled view had
            // for the row it last showed.
            if (focusFlag.equals("Y")) {
                focus.setText("-关注");
                focus.setBackgroundDrawable(fragment.activity.getResources()
                        .getDrawable(R.drawable.button_selected));
            } else if (focusFlag.equals("N")) {
                focus.setText("关注");
                focus.setBackgroundDrawable(fragment.activity.getResources()
                        .getDrawable(R.drawable.button_normal));
            }
            // A new listener is built on every bind, so it carries the flag as read now; once the
            // flag in bulls changes and the list is redrawn, the next bind gives the button a
            // listener with the new state.
            OnClickListener focusListener = new BullListFocusListener(this,
                    position, focusFlag, bullName, cookie);
            focus.setOnClickListener(focusListener);
            if (trackFlag.equals("Y")) {
                trace.setText("-追踪");
                trace.setBackgroundDrawable(fragment.activity.getResources()
                        .getDrawable(R.drawable.button_selected));
            } else if (trackFlag.equals("N")) {
                trace.setText("追踪");
                trace.setBackgroundDrawable(fragment.activity.getResources()
                        .getDrawable(R.drawable.button_normal));
            }

            OnClickListener traceListener = new BullListTrackListener(this,
                    position, trackFlag, bullName);
            trace.setOnClickListener(traceListener);

        }
        return v;
    }

}
