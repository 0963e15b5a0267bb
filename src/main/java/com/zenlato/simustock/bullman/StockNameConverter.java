/*
 * Gives the text an auto-complete adapter shows for a picked row: the string in cursor column 1.
 * With StockSearchQuery's projection, that column is the stock code.
 */
package com.zenlato.simustock.bullman;

import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

final class StockNameConverter implements SimpleCursorAdapter.CursorToStringConverter {
	final TradeActivity owner;


	StockNameConverter (TradeActivity owner) {
		this.owner = owner;
	}

	public final CharSequence convertToString(Cursor cursor) {
		return cursor.getString(1);
	}
}
