/*
 * Supplies autocomplete rows for the add-stock search box by querying the t_stock table. Only the
 * text after the last comma is searched, and its shape picks the column: numeric text is matched
 * anywhere in code, lowercase letters and digits match the start of simple_name, and anything else
 * is matched anywhere in name. Every branch excludes market 'pl' and returns distinct rows ordered
 * by latest access and then access count, capped at 100. Each query also stores the full input in
 * activity.code.
 */
package com.zenlato.simustock;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

final class AddMyStockFilterQueryProvider implements FilterQueryProvider {
    final AddMyStockActivity activity;
    
    AddMyStockFilterQueryProvider(AddMyStockActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final Cursor runQuery(CharSequence constraint) {
        Cursor cursor = null;
        // A null constraint returns null and leaves activity.code unchanged.
        if (constraint != null) {
            String input = constraint.toString();
            // Only the text after the last comma is searched for
            String lastInput = null;
            if (input.contains(",")) {
                // Example: "600000,60" gives "60". A trailing comma, as in "600000,", gives an
                // empty string, which fails both patterns below and reaches the name branch as
                // "%%", matching every name.
                lastInput = input.substring(input.lastIndexOf(",") + 1);
            } else {
                lastInput = input;
            }
            // Digits with an optional sign and decimal point, such as "600" or "60.1", are treated
            // as a code fragment with % on both sides.
            if (lastInput.matches("-?\\d+\\.?\\d*")) {
                cursor = activity.dbHelper.db.query(true, "t_stock",
                        new String[] { "_id", "code", "name", "type",
                                "market", "simple_name",
                                "latest_access_date" },
                        "market != 'pl' and code like '" + "%" + lastInput
                                + "%'", null, null, null,
                        "latest_access_date desc, access_num desc", "100");
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            } else if (lastInput.matches("[a-z0-9*-]+$")) {
                cursor = activity.dbHelper.db.query(true, "t_stock",
                        new String[] { "_id", "code", "name", "type",
                                "market", "simple_name",
                                "latest_access_date" },
                        "market != 'pl' and simple_name like '" + lastInput
                                + "%'", null, null, null,
                        "latest_access_date desc, access_num desc", "100");
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            } else {
                // In this branch the pattern is bound as a selection argument, so text like
                // Chinese characters is matched anywhere in the name.
                cursor = activity.dbHelper.db.query(true, "t_stock",
                        new String[] { "_id", "code", "name", "type",
                                "market", "simple_name",
                                "latest_access_date" },
                        "market != 'pl' and name like ?",
                        new String[] { "%" + lastInput + "%" }, null, null,
                        "latest_access_date desc, access_num desc", "100");
                if (cursor != null) {
                    cursor.moveToFirst();
                }
            }
            // Ties the cursor to the activity's lifecycle through Activity.startManagingCursor.
            activity.startManagingCursor(cursor);
            // code receives the whole input, including earlier comma-separated entries, not just
            // lastInput.
            activity.code = input;
        }
        return cursor;
    }
}
