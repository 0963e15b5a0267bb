/*
 * Opens the stock page for a tapped pending order, passing its symbol, name and type. When at
 * least one order was parsed, it also passes the comma-joined symbols, names and types of all
 * orders.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlato.model.TradeRecord;
import com.zenlato.simustock.StockPageActivity;

final class WithdrawItemClickListener implements AdapterView.OnItemClickListener {

    final WithdrawListPage page;

    WithdrawItemClickListener(WithdrawListPage page) {
        this.page = page;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Position 0 is the list header
        TradeRecord tr = (TradeRecord) page.orders.get(i - 1);
        String stockName = tr.getStockName();
        String symbol = tr.getSymbol();
        String stockType = tr.getStockType();
        Intent intent = new Intent(page.activity, StockPageActivity.class);
        intent.putExtra("com.ngb.stock.source", '4');
        intent.putExtra("com.ngb.stock.symbol", symbol);
        intent.putExtra("com.ngb.stock.stockName", stockName);
        intent.putExtra("com.ngb.stock.stockType", stockType);
        // Each joined string starts with a comma, so substring(1) removes it: ",A,B" becomes
        // "A,B". A length above 1 means at least one entry was appended.
        if (page.symbols.length() > 1) {
            intent.putExtra(
                    "com.ngb.stock.symbols", page.symbols.toString().substring(1));
            intent.putExtra(
                    "com.ngb.stock.stockNames", page.stockNames.toString().substring(1));
            intent.putExtra(
                    "com.ngb.stock.stockTypes", page.stockTypes.toString().substring(1));
        }
        page.activity.startActivity(intent);
    }
}
