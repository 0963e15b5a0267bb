/*
 * Handles a pick from the stock code suggestions: the row under the cursor becomes the owner's
 * Trade, the stock is pushed to the front of the recent list, and a quote load starts.
 */
package com.zenlato.simustock.bullman;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.portfolio.Trade;

final class StockItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    
    final TradeActivity owner;

    StockItemClickListener(TradeActivity tradeactivity) {
        super();
        owner = tradeactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Cursor cursor = (Cursor)adapterview.getAdapter().getItem(i);
        // Columns 0 to 5 are read as strings and column 6 as a long. The cursor behind the adapter
        // must therefore have at least seven columns in this order.
        owner.trade = new Trade(cursor.getString(0), cursor.getString(1), cursor
                .getString(2), cursor.getString(3), cursor.getString(4), cursor
                .getString(5), cursor.getLong(6));
        // Inserted at index 0 so the newest pick is first; picking the same stock twice adds it
        // twice.
        owner.recentStocks.add(0, new StringPair(owner, owner.trade.getAccount(), owner.trade
                .getCode()));
        owner.stockSelected = true;
        owner.loadStockInfo();
    }
}
