/*
 * Tells a SimpleCursorAdapter which text stands for a cursor row, for example the text placed in
 * the field when a filtered suggestion is picked.
 */
package com.zenlato.simustock;

import android.database.Cursor;

// Referenced classes of package com.zenlato.simustock:
//            AddMyStockActivity

final class AddMyStockCursorConverter
    implements android.widget.SimpleCursorAdapter.CursorToStringConverter
{

    final AddMyStockActivity activity;

    AddMyStockCursorConverter(AddMyStockActivity addmystockactivity)
    {
        super();
        activity = addmystockactivity;
    }

    public final CharSequence convertToString(Cursor cursor)
    {
        // Returns column index 2 of the cursor's current row, so the cursor must sit on a valid
        // row whose query has at least three columns.
        return cursor.getString(2);
    }
}
