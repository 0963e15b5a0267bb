/*
 * Shows one user's per-stock trade summary as a list. onCreate binds the adapter to the shared
 * rows list, takes the user name from the intent or falls back to the stored login, and sends a
 * summary request tagged 1001 with the stored cookie. onResponse parses a "0~" reply into row maps
 * keyed by the column keys, appends them to rows and refreshes the list; other replies raise a
 * dialog. The adapter then colors the two profit columns by the sign of each row's profit.
 */
package com.zenlato.simustock;

import com.zenlato.model.StockInfo;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.ToastUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.util.StringUtil;
import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.Formats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserExchangeSumActivity extends MyBaseListActivity {
    /**
     * Index-matched with columnKeys: SimpleAdapter copies each row's value under columnKeys[i]
     * into view itemViewIds[i], so both arrays must keep the same length and order.
     */
    public static int[] itemViewIds = new int[] {
            R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4,
            R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9,
            R.id.tv10, R.id.tv11};
    public String[] columnKeys =  {"tv0","tv1","tv2","tv3","tv4","tv5","tv6","tv7","tv8","tv9","tv10","tv11"};
    public String userName;

    public ListView listView;

    /**
     * Shared with the adapter; onResponse only appends to it, and getView reads it by position.
     */
    public List<Map<String,String>> rows = new ArrayList<Map<String,String>>();
    public SimpleAdapter adapter;

	/**
	 * pageNum is the zero-based page index sent as pg_num; pageCount is the page size sent as
	 * count.
	 */
	public int pageNum;	
	public int pageCount;
	
	public UserExchangeSumActivity(){
		super();
		@SuppressWarnings("unused")
        final StringBuffer stockSymbolsBuffer = new StringBuffer();
		@SuppressWarnings("unused")
        final StringBuffer buyBuffer = new StringBuffer();
		@SuppressWarnings("unused")
        final StringBuffer sellBuffer = new StringBuffer();
		// The first request asks for page 0 with up to 500 records.
		pageNum = 0;	
		pageCount = 500;
	}
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupLayout(R.layout.activity_user_exchange_sum, false);
        this.userName = this.getIntent().getStringExtra("user_name");
        super.titleText.setText(this.userName);
        // The adapter holds the same rows list that onResponse fills, so a load needs only
        // notifyDataSetChanged, not a new adapter.
        adapter = new ExchangeSumAdapter(
                this,
                rows,
                R.layout.item_user_exchange_sum,
                columnKeys,
                itemViewIds);
        this.listView = this.getListView();
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new ExchangeSumItemClickListener(this));
        SharedPreferences sp=this.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        // A missing or empty extra means the summary of the stored login user is shown.
        if(this.userName==null||"".equals(this.userName)){
            this.userName=sp.getString("user_name", null);
        }
        // With no user name at all, no request is sent and the list stays empty.
        if(userName!=null){
            StringBuffer urlBuffer=new StringBuffer();
            urlBuffer.append(UrlBuilder.getServerUrl(this));
            urlBuffer.append("get_user_ex_sum_info?");
            urlBuffer.append("uname=");
            // Uri.encode percent-escapes the name so spaces or non-ASCII characters keep the query
            // well formed.
            urlBuffer.append(Uri.encode(this.userName));
            urlBuffer.append("&pg_num=");
            // Post-increment sends the current page (0 first) and leaves pageNum pointing at the
            // next page.
            urlBuffer.append(pageNum++);
            urlBuffer.append("&count=");
            urlBuffer.append(pageCount);
            // Request code 1001 is what onResponse matches to route this reply.
            final String cookie=sp.getString("cookie", null);
            (new HttpTask(this,1001)).execute(urlBuffer.toString(),cookie);
        }
        
    }


    @Override
    public void onResponse(Map result, int resourceId) {
        // A null result stands for a failed request: a toast is shown and the list is left as it
        // was.
        if (result == null) {
            ToastUtil.showShort(this, "网络异常，请稍后重试！");
        } else if (resourceId == 1001) {
            // Replies start with a status and '~': "0~" carries records, "1~" a message for dialog
            // 7001, any other prefix a message for dialog 9999.
            String content = (String) result.get("content");
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            if(content!=null){
                if(content.startsWith("0~")){
                    String infoStr = StringUtil.substringAfter(content, "~", 1);
                    if(infoStr!=null&&!"".equals(infoStr)){
                        list = new ArrayList<Map<String,String>>();
                        // records are separated by '|', their fields by '_'
                        String[] rows = infoStr.split("\\|");
                        for(String row : rows){
                            // Fields by index: 0 is the code, 1 and 2 go to tv6 and tv7, 3 to 6 go
                            // to tv2 to tv5, and 7 and 8 are the in and out prices; a record with
                            // fewer than nine fields throws at the index.
                            String[] cells = row.split("_");
                            String code = cells[0];
                            // Any code that is not exactly eight characters, or a missing database
                            // helper, rejects the whole page: list becomes null and nothing is
                            // appended.
                            if (dbHelper==null||code==null||code.length() != 8){
                                list = null;
                                break;
                            }
                            Map<String, String> rowData = new HashMap<String, String>();
                            rowData.put("symbol", code);
                            // Drops the first two characters, so "sh600000" shows as "600000".
                            rowData.put("tv1", code.substring(2));
                            List<StockInfo> foundStocks = dbHelper.findStocks(cells[0]);
                            // Name comes from the local stock lookup, falling back to the raw code
                            // when nothing is found.
                            rowData.put("tv0", foundStocks.isEmpty() ? code : foundStocks.get(0).name);
                            rowData.put("tv2", cells[3]);
                            rowData.put("tv3", cells[4]);
                            rowData.put("tv4", cells[5]);
                            rowData.put("tv5", cells[6]);
                            rowData.put("tv6", cells[1]);
                            rowData.put("tv7", cells[2]);
        					// A non-numeric price field throws NumberFormatException here.
        					double inPrice = Double.parseDouble(cells[7]);
        					double outPrice = Double.parseDouble(cells[8]);
        					rowData.put("tv8", Formats.twoDecimalFormat.format(inPrice));
        					rowData.put("tv9", Formats.twoDecimalFormat.format(outPrice));
        					// Profit is out minus in, and tv11 is that as a percentage of in: in
        					// 10.0 and out 12.5 give 2.5 and 25.0 before formatting; an in price
        					// of 0 gives an infinite or NaN ratio.
        					double incomePrice=outPrice-inPrice;
        					rowData.put("tv10", Formats.twoDecimalFormat.format(incomePrice));
        					rowData.put("tv11", Formats.twoDecimalFormat.format(incomePrice/inPrice*100.0)+"%");
                            list.add(rowData);
                        }
                        if (list != null) {
                            int rowCount = rows.length;
                            int count = pageCount;
                        }
                    }
                    
                }else if(content.startsWith("1~")){
                    DialogMessage.message = StringUtil.substringAfter(content, "~", 1);
                    showDialog(7001);
                } else {
                    DialogMessage.message = StringUtil.substringAfter(content, "~", 1);
                    showDialog(9999);
                }
            }
            // A rejected page leaves rows unchanged, yet the adapter is still notified.
            if(list!=null){
                rows.addAll(list);
            }
            adapter.notifyDataSetChanged();
        }
        // The base handler runs for every response, failures included.
        super.onResponse(result, resourceId);
    }
    private class ExchangeSumAdapter extends SimpleAdapter{

        public ExchangeSumAdapter(Context context,
                List<? extends Map<String, ?>> list, int response,
                String[] columns, int[] idsArray) {
            super(context, list, response, columns, idsArray);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView tv10=(TextView)view.findViewById(R.id.tv10);
            TextView tv11=(TextView)view.findViewById(R.id.tv11);
            // Reads the same rows list the adapter was built on, so positions line up; every row
            // has tv10, set in onResponse.
            Map<String,String> map=UserExchangeSumActivity.this.rows.get(position);
            String  iType= map.get("tv10");
            // A leading "-" marks a loss; zero and gains both get the up color.
            if(iType.startsWith("-")){
            	tv10.setTextColor(UserExchangeSumActivity.this.getResources().getColor(R.color.C_STOCK_DOWN));
            	tv11.setTextColor(UserExchangeSumActivity.this.getResources().getColor(R.color.C_STOCK_DOWN));
            }else{
            	tv10.setTextColor(UserExchangeSumActivity.this.getResources().getColor(R.color.C_STOCK_UP));
            	tv11.setTextColor(UserExchangeSumActivity.this.getResources().getColor(R.color.C_STOCK_UP));
            }
            return view;
        }
    }
}
