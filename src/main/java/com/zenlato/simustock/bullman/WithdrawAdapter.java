/*
 * Renders a row for a cancellable order. SimpleAdapter fills the text views from the display maps,
 * and getView then labels the row's cancel button by order type and attaches a
 * CancelOrderClickListener to it.
 */
package com.zenlato.simustock.bullman;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.model.TradeRecord;
import com.zenlato.simustock.R;

import java.util.List;

final class WithdrawAdapter extends SimpleAdapter {

    final WithdrawListPage page;
    private String[] keys;
    private List items;
    private int[] viewIds;

    public WithdrawAdapter(
            WithdrawListPage listPage,
            Context context,
            List data,
            String[] from,
            int[] to) {
        super(context, data, R.layout.withdrawal_row, from, to);
        this.page = listPage;
        keys = from;
        items = data;
        viewIds = to;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView[] tvs =
                new TextView[WithdrawListPage.itemViewIds.length];
        for (int i = 0; i < WithdrawListPage.itemViewIds.length; i++) {
            tvs[i] = (TextView) view.findViewById(WithdrawListPage.itemViewIds[i]);
        }
        // The order is read from page.orders using the adapter position, so orders and the display
        // data must share the same order and length.
        TradeRecord tr = (TradeRecord) this.page.orders.get(position);
        Button withdrawal_order = (Button) view.findViewById(R.id.withdrawal_order);
        // "S" gives the sell-cancel label and "B" the buy-cancel label; any other type leaves the
        // button text unchanged.
        if ("S".equals(tr.getType())) {
            withdrawal_order.setText("卖出撤单");
        } else if ("B".equals(tr.getType())) {
            withdrawal_order.setText("买入撤单");
        }
        // A new listener is created on each call so it holds this row's position, since a recycled
        // view may have belonged to another row.
        withdrawal_order.setOnClickListener(new CancelOrderClickListener(this, position));
        return view;
    }
}
