/*
 * Renders one row of CurrentPositionFragment's holdings list. SimpleAdapter binds the row map's
 * strings first; getView then recolours fields and fills extras from the HoldingItem at the same
 * index in host.holdings. It computes each holding's share of total assets and sets up the row's
 * sell button according to host.sourceType, wiring either SellClickListener or
 * ShowDialogClickListener.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.model.HoldingItem;
import com.zenlato.simustock.R;
import com.zenlato.util.Formats;

import java.util.List;

final class HoldingsAdapter extends SimpleAdapter {

    private String fromKeys[];

    private int toIds[];

    private List data;

    final CurrentPositionFragment host;

    public HoldingsAdapter(CurrentPositionFragment host, Context context, List data, String[] from, int[] to) {
        super(context, data, R.layout.current_position_row, from, to);
        this.host = host;
        this.fromKeys = from;
        this.data = data;
        this.toIds = to;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        // Views are looked up through the fragment's rowViewIds, so the indexes 5, 7, 8 and 9 used
        // below depend on that array's order.
        TextView fields[] = new TextView[CurrentPositionFragment.rowViewIds.length];
        for (int i = 0; i < CurrentPositionFragment.rowViewIds.length; i++) {
            fields[i] = (TextView) v.findViewById(CurrentPositionFragment.rowViewIds[i]);
        }
        // Colours come from host.holdings rather than from the adapter's row maps, so both lists
        // must share the same order and length.
        HoldingItem sourceItem = (HoldingItem) this.host.holdings.get(position);
        fields[7].setTextColor(sourceItem.getFloatProfitColor());
        fields[8].setTextColor(sourceItem.getFloatProfitColor());
        fields[9].setTextColor(sourceItem.getFloatProfitColor());

        TextView change_amount = (TextView) v.findViewById(R.id.zhangdiee);
        TextView change_percent = (TextView) v.findViewById(R.id.zhangdiefu);
        fields[5].setTextColor(sourceItem.getChangeColor());
        change_amount.setTextColor(sourceItem.getChangeColor());
        change_percent.setTextColor(sourceItem.getChangeColor());

        TextView hold_ratio = (TextView) v.findViewById(R.id.hold_ratio);
        String market_value = sourceItem.getCurrentMarketValue();
        // Shown when the holding has no market value yet.
        String ratio = " -";
        if (market_value != null && market_value.length() > 0) {
            // Share is market value over cash plus total market value, in percent. For example,
            // 5000 held with cash 15000 and total market value 10000 gives 5000 / 25000 * 100 = 20
            // before formatting.
            double ratio_value = Double.parseDouble(market_value)
                    / (this.host.cashBalance + this.host.marketValue)
                    * 100;
            ratio = Formats.twoDecimalFormat.format(ratio_value) + "%";
        }
        hold_ratio.setText(Html.fromHtml("仓位:<font color=\"Fuchsia\">" + ratio + "</font>"));

        // The button reference is kept on the host, so after a render pass it points at the most
        // recently built row's button.
        this.host.actionButton = (Button) v.findViewById(R.id.sell_out);
        if (1 == this.host.sourceType) {
            this.host.actionButton.setVisibility(View.VISIBLE);
            // A sellable count of "0" greys the button and makes a tap show dialog 104 instead of
            // opening the sell screen.
            if ("0".equals(sourceItem.getNumberCanSell())) {
                this.host.actionButton.setBackgroundDrawable(this.host.activity.getResources().getDrawable(R.drawable.custom_button_hold_position_disable_background));
                this.host.actionButton.setOnClickListener(new ShowDialogClickListener(this));
            } else {
                this.host.actionButton.setBackgroundDrawable(this.host.activity.getResources().getDrawable(R.drawable.button_normal));
                this.host.actionButton.setOnClickListener(new SellClickListener(this, sourceItem));
            }
            // Keeps the button from taking focus, so the list row itself can still receive item
            // clicks.
            this.host.actionButton.setFocusable(false);
        } else if (2 == this.host.sourceType) {
            this.host.actionButton.setVisibility(View.INVISIBLE);
        }
        return v;
    }
}
