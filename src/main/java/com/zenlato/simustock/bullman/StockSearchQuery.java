/*
 * Supplies the cursor for TradeActivity's stock search. It queries the local t_stock table by
 * code, short name or full name, depending on what the typed text looks like.
 */
package com.zenlato.simustock.bullman;

import android.database.Cursor;
import android.database.SQLException;
import android.provider.BaseColumns;
import android.widget.FilterQueryProvider;

final class StockSearchQuery implements FilterQueryProvider {
	final TradeActivity owner;


	StockSearchQuery (TradeActivity owner) {
		this.owner = owner;
	}

	public final Cursor runQuery(CharSequence constraint) {
		Cursor cursor = null;
		if (constraint != null) {
			try {
				String toSearch = constraint.toString();
				// Only the text after the last comma is searched, so "600000,60" searches for
				// "60".
				if(toSearch.contains(",")) {
					int pos = toSearch.lastIndexOf(",");
					toSearch = toSearch.substring(pos+1);
				}
				// A null cursor here means there is no database to search, and the adapter gets no
				// rows.
				if(owner.activity.dbHelper == null){
					return cursor;
				}
				// A number such as "60" or "-1.5" matches anywhere in the code, and lowercase
				// letters, digits, "*" or "-" match the start of the short name. Every branch
				// keeps only types containing "ag" and returns distinct rows, newest access first
				// and then most accessed, at most 100 of them.
				if(toSearch.matches("-?\\d+\\.?\\d*")) {
					cursor = owner.activity.dbHelper.db.query(true, "t_stock", new String[] {BaseColumns._ID, "code", "name", "type", "market", "simple_name", "latest_access_date"}, "code like '%"+toSearch+"%' and type like '%ag%'", null, null, null, "latest_access_date desc, access_num desc", "100");
					if(cursor != null)
						cursor.moveToFirst();
				} else if(toSearch.matches("[a-z0-9*-]+$")) {
					cursor = owner.activity.dbHelper.db.query(true, "t_stock", new String[] {BaseColumns._ID, "code", "name", "type", "market", "simple_name", "latest_access_date"}, "simple_name like '"+toSearch+"%' and type like '%ag%'", null, null, null, "latest_access_date desc, access_num desc", "100");
					if(cursor != null)
						cursor.moveToFirst();
				} else {
					// free text is bound as an argument, not spliced into the SQL
					cursor = owner.activity.dbHelper.db.query(true, "t_stock", new String[] {BaseColumns._ID, "code", "name", "type", "market", "simple_name", "latest_access_date"}, "name like ? and type like '%ag%'", new String[] {"%"+toSearch+"%"}, null, null, "latest_access_date desc, access_num desc", "100");
					if(cursor != null)
						cursor.moveToFirst();
				}
			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			}
			try {
				// Tying the cursor to the activity lets the activity deactivate and requery it
				// across its own lifecycle. A null constraint skips all of this and returns null.
				owner.activity.startManagingCursor(cursor);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return cursor;
	}
}
