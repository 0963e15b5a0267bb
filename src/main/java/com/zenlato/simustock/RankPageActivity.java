/*
 * Shows one stock ranking as a list that grows a page at a time: loadPage starts a RankLoadTask,
 * and the rows list is rendered through RankListAdapter with a loading footer at the end. onCreate
 * reads the rank column, part, direction, period and display names from the launching Intent
 * before building the list and asking for the first page. onScroll asks for the next page when the
 * list end comes into view, as long as reachedEnd and loading are both false, and the refresh menu
 * item clears rows and restarts from page zero. Tapping a row opens StockPageActivity, and a long
 * press offers adding that stock to the watchlist.
 */
package com.zenlato.simustock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.common.DialogFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RankPageActivity extends MyBaseListActivity implements
        AbsListView.OnScrollListener {
    ListAdapter adapter;
    ListView listView;
    LinearLayout footerView;
    Button rankColumnButton;
    Resources resources;
    /**
     * columnName is derived from rankColumn in onCreate.
     */
    byte[] rankColumn;
    byte[] qtPart;
    byte direction;
    byte period;
    String rankTypeName;
    String rankTimeName;
    String columnName;

    private String[] rowKeys = { "stockName", "stockCode", "lastPrice",
            "zhangdiefu", "rankValue" };

    int[] rowViewIds = { R.id.stock_name, R.id.stock_code, R.id.last_price,
            R.id.zhangdie, R.id.rank_value };

    final String[] sortLabels = { "涨幅", "跌幅", "成交量", "成交额", "换手率" };
    private int[] typeViewIds = { R.id.today_up, R.id.today_down,
            R.id.today_volumn, R.id.today_turnover, R.id.today_change_hand };
    byte[][] rankCodes = { { 'p', 'c', 'r', 0 }, { 'p', 'c', 'r', 0 },
            { 'v', 'l', 0, 0 }, { 't', 'o', 0, 0 }, { 'c', 'h', 'r', 0 } };
    byte[] columnCode = { 'D', 'U', 'D', 'D', 'D' };
    byte[][] directionCodes = { { '0', 0, 0, 0 }, { '0', 0, 0, 0 },
            { '0', '3', 0, 0 }, { '0', '3', 0, 0 }, { '0', '6', 0, 0 } };
    byte[][] periodCodes = { { '0', 'a', 0, 0 }, { '0', 'a', 0, 0 },
            { '0', 'b', 0, 0 }, { '0', 'c', 0, 0 }, { '0', 'd', 0, 0 } };
    byte[][] typeCodes = { { '0', 'g', 0, 0 }, { '0', 'g', 0, 0 },
            { '0', 'h', 0, 0 }, { '0', 'i', 0, 0 }, { '0', 'j', 0, 0 } };
    /**
     * pageIndex is zero-based and clearRows sets it back to 0.
     */
    short pageIndex = 0;
    short pageSize = 20;
    /**
     * onScroll reads both flags before starting a load; clearRows resets reachedEnd but leaves
     * loading unchanged.
     */
    boolean reachedEnd = false;
    boolean loading = false;
    DecimalFormat priceFormat = new DecimalFormat("#0.00");
    List rows = new ArrayList();
    /**
     * These buffers are sent whole to StockPageActivity on every row tap; clearRows empties them.
     */
    StringBuffer symbols = new StringBuffer();
    StringBuffer stockNames = new StringBuffer();
    StringBuffer stockTypes = new StringBuffer();
    List extraRows = null;
    RankLoadTask task;

    /**
     * The rows are emptied and the adapter is told before the paging state is reset, so the list
     * stops showing old rows before the next loadPage starts again from page zero; the cast
     * assumes adapter is a SimpleAdapter.
     */
    final void clearRows() {
        if (task != null) {
            task.cancel(false);
        }
        rows.clear();
        ((SimpleAdapter) adapter).notifyDataSetChanged();
        pageIndex = 0;
        reachedEnd = false;
        symbols.setLength(0);
        stockNames.setLength(0);
        stockTypes.setLength(0);
    }

    /**
     * Every call builds a new task; overlapping loads are held back only by the loading check in
     * onScroll.
     */
    final void loadPage() {
        task = new RankLoadTask(this);
        task.execute();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
        // Id 11 is the entry added in onCreateContextMenu; the long-pressed row's symbol, name and
        // type go to DialogFactory.addStock together with stockStore.
        case 11:
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                    .getMenuInfo();
            // info.position is used directly as an index into rows, which lines up because the
            // list has a footer but no header view.
            Map data = (Map) rows.get(info.position);
            String symbolItem = (String) data.get("symbol");
            String stockNameItem = (String) data.get("stockName");
            flag = true;
            String stockTypeItem = (String) data.get("stockType");
            DialogFactory.addStock(this, dbHelper,
                    symbolItem, stockNameItem, stockTypeItem);
            break;
        default:
            flag = super.onContextItemSelected(item);
        }
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        Intent intent = getIntent();
        rankColumn = intent.getByteArrayExtra("rankColumn");
        qtPart = intent.getByteArrayExtra("qtPart");
        direction = intent.getByteExtra("direction", (byte) 0);
        period = intent.getByteExtra("period", (byte) 0);
        rankTypeName = intent.getStringExtra("rankTypeName");
        rankTimeName = intent.getStringExtra("rankTimeName");
        // String.trim also removes the zero bytes that pad the codes, because they decode to
        // characters at or below a space.
        columnName = new String(rankColumn).trim();
        setupLayout(R.layout.rank_page_main, 2);
        refreshLayout.setOnClickListener(new RankPageTitleButtonListener(this));
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // 0 is View.VISIBLE, so the progress spinner is on from the start.
        progressBar.setVisibility(View.VISIBLE);
        titleText.setText(rankTimeName + rankTypeName + "榜");
        adapter = new RankListAdapter(this, this,
                rows, rowKeys, rowViewIds);
        // The footer is inflated with no parent and added before setAdapter, the order that older
        // Android versions require.
        footerView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.footer_loading, null);
        listView = getListView();
        listView.addFooterView(footerView, null, false);
        footerView.setVisibility(View.INVISIBLE);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // Registering the list makes a long press call onCreateContextMenu with
        // AdapterContextMenuInfo for the pressed row.
        registerForContextMenu(listView);
        rankColumnButton = (Button) findViewById(R.id.rank_column);
        rankColumnButton.setText(rankTypeName);
        rankColumnButton.setOnClickListener(new RankColumnButtonListener(this));
        loadPage();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        // Only a long press on a list item carries AdapterContextMenuInfo; any other source gets
        // the menu with no header title.
        if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
            int pos = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
            Map data = (Map) rows.get(pos);
            String stockNameItem = (String) data.get("stockName");
            menu.setHeaderTitle(stockNameItem);
        }
        // Group 0, id 11, order 1; the id must match the case in onContextItemSelected.
        menu.add(0, 11, 1, "加入自选");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        // Id 8003 gets its dialog from DialogFactory, and id 1 builds the sort-type picker.
        case 8003:
            dialog = DialogFactory.createGroupDialog(this, dbHelper);
            break;
        case 1:
            LayoutInflater li = LayoutInflater.from(this);
            View view = li.inflate(R.layout.rank_page_type_select, null);
            TextView[] tv1s = new TextView[typeViewIds.length];
            for (int i = 0; i < tv1s.length; i++) {
                tv1s[i] = (TextView) view.findViewById(typeViewIds[i]);
                // Each of the five choices gets its index, which follows the order of sortLabels
                // and typeViewIds.
                tv1s[i].setOnClickListener(new RankTypeSelectListener(this, i));
            }
            dialog = new AlertDialog.Builder(this).setTitle("排序类型").setView(view)
                    .create();
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Menu id 1 is handled in onMenuItemSelected as a refresh.
        MenuItem item = menu.add(0, 1, 0, "刷新");
        item.setIcon(R.drawable.refresh_context);
        return true;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes rows directly, just as in the context menu handlers.
        Map data = (Map) rows.get(position);
        String symbolItem = (String) data.get("symbol");
        String stockNameItem = (String) data.get("stockName");
        String stockTypeItem = (String) data.get("stockType");
        Intent intent = new Intent(this, StockPageActivity.class);
        intent.putExtra("com.ngb.stock.source", '1');
        intent.putExtra("com.ngb.stock.symbol", symbolItem);
        intent.putExtra("com.ngb.stock.stockName", stockNameItem);
        intent.putExtra("com.ngb.stock.stockType", stockTypeItem);
        // The accumulated symbol, name and type strings are sent with the tapped stock, so the
        // next screen gets the whole list.
        intent.putExtra("com.ngb.stock.symbols", symbols.toString());
        intent.putExtra("com.ngb.stock.stockNames", stockNames.toString());
        intent.putExtra("com.ngb.stock.stockTypes", stockTypes.toString());
        startActivity(intent);
        // The view is recorded after startActivity, using the same symbol that was put into the
        // Intent.
        dbHelper.recordAccess(symbolItem);
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
        case 1:
            // clearRows runs first so the reload starts at page zero and does not add to the old
            // rows.
            clearRows();
            loadPage();
            flag = true;
            break;
        default:
            flag = super.onMenuItemSelected(featureId, item);
        }
        return flag;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Loads when the last visible index reaches the total, for example first 0 plus 10 visible
        // against a total of 10; totalItemCount > 1 skips the case where only the footer is
        // counted.
        if (!reachedEnd
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > 1 && !loading)
            loadPage();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
