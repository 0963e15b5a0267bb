/*
 * Screen for adding stocks to a chosen group. An auto-complete input gets its rows from a filter
 * query provider, and SelectedStockAdapter backs the list of picked stocks. A spinner over all
 * groups picks the target group, starting from the group_pos extra, else the group id last saved
 * under BULK_STOCK, else the first row. Listener classes are built with this activity, so its
 * non-private fields and helpers are reachable from them. Dialog 1000 shows the name field in a
 * single-button confirm dialog.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.portfolio.Trade;

import java.util.ArrayList;
import java.util.List;

public class AddMyStockActivity extends MyBaseActivity {

    SelectedStockAdapter selectedStockAdapter;
    private ListView selectedStockList;
    List<Trade> stockList = new ArrayList<Trade>();
    List<StockItem> searchResults = new ArrayList<StockItem>();
    AutoCompleteTextView stockNameInput;
    /**
     * Maps cursor columns to row views by array position: "code" fills stock_code and "name" fills
     * stock_name.
     */
    static final int[] stockViewIds =
        new int[]{R.id.stock_code, R.id.stock_name};
    static final String[] cursorColumns =
        new String[]{"code", "name"};
    int selectedGroupId;
    /**
     * Keeps the group id both in memory and in the BULK_STOCK preferences; onCreate reads the same
     * key back when no group_pos extra is given. commit writes synchronously, and its success
     * result is ignored.
     */
    final void saveSelectedGroup(int selectedGroupId) {
        this.selectedGroupId =  selectedGroupId;
        SharedPreferences.Editor editor = getSharedPreferences
                                          ("BULK_STOCK", 0).edit();
        editor.putInt("addmystock_selected_groupId", selectedGroupId);
        editor.commit();
    }
    final void showToast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    String name;
    String code;
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // A custom title must be requested before setContentView, and setFeatureInt below relies
        // on that request.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        // -1 means the caller passed no group position, which triggers the saved-group lookup
        // further down.
        int selectGroupIndex = getIntent().getIntExtra("group_pos", -1);

        setContentView(R.layout.add_mystock_main);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                                  R.layout.title_base_home_text);

        TextView myStockTab = (TextView) findViewById(R.id.title1);
        myStockTab.setText("添加自选股");

        selectedStockList = (ListView) findViewById(R.id.selected_stock_names);
        selectedStockAdapter = new SelectedStockAdapter(this, this);
        selectedStockList.setAdapter(selectedStockAdapter);

        stockNameInput = (AutoCompleteTextView) findViewById(R.id.state_name);
        // The adapter starts with a null cursor, so suggestion rows come only from the filter
        // query provider as the user types. The converter decides what text lands in the input
        // when a row is picked.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                R.layout.search_stock_auto_row, null, cursorColumns, stockViewIds);
        stockNameInput.setAdapter(adapter);
        stockNameInput.setDropDownBackgroundDrawable(this.getResources().
                getDrawable(R.drawable.list_background));
        stockNameInput.setOnItemClickListener(new AddMyStockItemClickListener(this));
        adapter.setCursorToStringConverter(new AddMyStockCursorConverter(this));
        adapter.setFilterQueryProvider(new AddMyStockFilterQueryProvider(this));

        Spinner spinner = (Spinner) findViewById(R.id.select_mygroup);
        Cursor groupCursor = dbHelper.getGroupsCursor();
        // Handing the cursor to the activity ties its lifecycle, including closing, to the
        // activity's own.
        startManagingCursor(groupCursor);
        if (null != groupCursor && !groupCursor.isClosed()) {
            if (-1 == selectGroupIndex) {
                SharedPreferences prefs = getSharedPreferences(
                                              "BULK_STOCK", 0);
                int lastSavedSelectedGroupId =
                    prefs.getInt("addmystock_selected_groupId", -1);
                if (-1 != lastSavedSelectedGroupId) {
                    //select selectGroupIndex according to lastSavedSelectedGroupId
                    if (groupCursor.getCount() > 0) {
                        // Compares column 0 of each row with the saved id; for saved id 7 over
                        // rows with ids 3, 7 and 9, the scan stops at position 1.
                        do {
                            if (groupCursor.getInt(
                                        0) == lastSavedSelectedGroupId) {
                                selectGroupIndex = groupCursor.getPosition();
                                break;
                            }
                        }
                        while (groupCursor.moveToNext());
                        // Returns the cursor to its first row, whichever row the scan stopped on,
                        // before the adapter takes it.
                        groupCursor.moveToFirst();
                        // A saved id that matches no current group falls back to the first group.
                        if (-1 == selectGroupIndex) {
                            selectGroupIndex = 0;
                        }
                    }
                } else {
                    selectGroupIndex = 0;
                }
            }

            // Spinner rows show each group's name column in the standard text1 view.
            SimpleCursorAdapter groupSpinnerAdapter = new SimpleCursorAdapter(this,
                    R.layout.ngb_simple_spinner_item, groupCursor, new String[] {"name"},
                    new int[] {android.R.id.text1});
            groupSpinnerAdapter.setDropDownViewResource
            (android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(groupSpinnerAdapter);
            // Positions the spinner on the index resolved above, from the extra, the saved id or
            // the fallback 0.
            spinner.setSelection(selectGroupIndex);
            spinner.setOnItemSelectedListener(new AddMyStockSpinnerListener
                                              (this, groupSpinnerAdapter));
        }

        Button confirmButton = (Button) findViewById(R.id.confirm);;
        confirmButton.setOnClickListener(new AddMyStockActivityConfirmListener(this));
        Button cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new FinishActivityClickListener(this));
    }

    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 1000: {
            // Managed dialogs are created once per id and then reused, so the message holds the
            // value of name at the first showDialog(1000). The dialog is shown before its texts
            // are set.
            ConfirmDialog builder = new ConfirmDialog(this.context,
                    ConfirmDialog.STYLE_SINGLE);
            dialog = builder;
            builder.show();

            builder.setTitleText("提示信息")
            .setMessage(name)
            .setPositiveText((CharSequence) "知道了");
            builder.getPositiveButton().setOnClickListener(new AddStockConfirmListener(
                        this));

            break;
        }
        default:
            // Ids other than 1000 go to the base class.
            dialog = super.onCreateDialog(id);
        }
        return dialog;

    }

    protected void onDestroy() {
        super.onDestroy();

    }

}
