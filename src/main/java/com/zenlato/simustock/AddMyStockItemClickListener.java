/*
 * Turns a tapped search-result row into a Trade and puts it at the head of the activity's chosen
 * stocks, then refreshes the selection list and selects the name input's text.
 */
package com.zenlato.simustock;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.portfolio.Trade;

final class AddMyStockItemClickListener implements AdapterView.OnItemClickListener {
   final AddMyStockActivity activity;

   AddMyStockItemClickListener(AddMyStockActivity addmystockactivity) {
      this.activity = addmystockactivity;
   }

   @Override
   public final void onItemClick(AdapterView parentView, View childView, int itemPosition, long itemId) {
      Cursor cursor = (Cursor)parentView.getAdapter().getItem(itemPosition);
      // Column 6 holds the id, and columns 0 to 5 go to the Trade constructor in order, so the
      // query's column order must match.
      long tradeId = cursor.getLong(6);
      Trade trade = new Trade(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), tradeId);
      // Both lists get the new entry at index 0, so stockList and searchResults stay aligned by
      // position.
      this.activity.stockList.add(0, trade);
      this.activity.searchResults.add(0, new StockItem(this.activity, trade.getAccount(), trade.getCode()));
      this.activity.selectedStockAdapter.notifyDataSetChanged();
      this.activity.stockNameInput.selectAll();
   }
}
