/*
 * Opens StockPageActivity for a tapped catalog row. It passes that row's symbol, name and type,
 * plus the comma-joined symbols, names and types of all loaded rows when any exist, and records
 * the access through dbHelper.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class CatalogItemClickListener2
    implements android.widget.AdapterView.OnItemClickListener
{

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The position indexes stockList directly, so the adapter's rows must be in the same order
        // as that list.
        Map map = (Map)activity.stockList.get(i);
        String s = (String)map.get("symbol");
        String s1 = (String)map.get("stockName");
        String s2 = (String)map.get("stockType");
        Intent intent = new Intent();
        intent.putExtra("com.ngb.stock.source", '1');
        intent.putExtra("com.ngb.stock.symbol", s);
        intent.putExtra("com.ngb.stock.stockName", s1);
        intent.putExtra("com.ngb.stock.stockType", s2);
        // The buffers start with a comma, so a length above 1 means at least one entry;
        // substring(1) then turns ",A,B" into "A,B".
        if(activity.requestBuffer.length() > 1)
        {
            intent.putExtra("com.ngb.stock.symbols", activity.requestBuffer.toString().substring(1));
            intent.putExtra("com.ngb.stock.stockNames", activity.responseBuffer.toString().substring(1));
            intent.putExtra("com.ngb.stock.stockTypes", activity.pendingBuffer.toString().substring(1));
        }
        // The access is recorded before the new screen is started.
        activity.dbHelper.recordAccess(s);
        intent.setClass(activity, StockPageActivity.class);
        activity.startActivity(intent);
    }

    final CatalogPageActivity activity;

    CatalogItemClickListener2(CatalogPageActivity catalogpageactivity)
    {
        activity = catalogpageactivity;
    }
}
