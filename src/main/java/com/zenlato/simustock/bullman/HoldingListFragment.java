/*
 * Shows the logged-in user's sellable holdings with per-share profit. loadData sends request 407
 * through HttpTask, and onResponse receives the reply as "status~payload". On status 0,
 * parseHoldings splits the payload into "symbol_avgPrice_quantity" records, looks each symbol up
 * in the local database and fetches quotes through updateProfits. The holdings are then turned
 * into adapter rows. initViews must run before loadData, onResponse or reset because it creates
 * the footer, adapter and list. codesBuf, namesBuf and typesBuf are comma-prefixed lists that
 * onRefresh and HoldingListItemClickListener also read.
 */
package com.zenlato.simustock.bullman;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.model.HoldingItem2;
import com.zenlato.entity.QuoteData;
import com.zenlato.portfolio.Trade;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.protocol.StockQuoteCodec;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.R;
import com.zenlato.util.Formats;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HoldingListFragment extends BaseListFragment{

	/**
	 * toIds and fromKeys are parallel arrays: the row map value under fromKeys[i] is shown in the
	 * view with toIds[i], so both must keep the same order and length.
	 */
	private static int[] toIds = {R.id.stock_name, R.id.stock_code, R.id.buy_price, R.id.sell_num, R.id.profit_loss_one_stock, R.id.profit_loss_ratio};
	private String[] fromKeys = {"stockName", "stockCode", "buyPrice", "sellNum", "profitLossOneStock", "profitLossRatio"};

	/**
	 * Parsed HoldingItem2 objects in payload order. The click listener and the row adapter both
	 * index into this list.
	 */
	List holdings = new ArrayList();
	private List rows = new ArrayList();
	/**
	 * Each buffer holds ",a,b,..." with one leading comma per entry, so substring(1) yields the
	 * plain comma list.
	 */
	StringBuffer codesBuf = new StringBuffer();
	StringBuffer namesBuf = new StringBuffer();
	StringBuffer typesBuf= new StringBuffer();
	private SimpleAdapter adapter;
	private ListView listView;
	private LinearLayout loadingLayout;
	private LinearLayout noDataLayout;
	private View footerView;

	/**
	 * Example payload "sh600000_10.50_200|sz000001_8.00_100" yields two holdings and codesBuf
	 * ",sh600000,sz000001". A record with fewer than three fields throws on the array index, and a
	 * non-numeric price or quantity throws NumberFormatException.
	 */
	private synchronized void parseHoldings(String content) {
		String[] parts = content.split("\\|");
		HoldingItem2 holding;
		for(String str : parts) {
			String[] detailArray = str.split("_");
			holding = new HoldingItem2();
			holding.setSymbol(detailArray[0]);
			// With no database helper, parsing stops at once. Holdings already added stay in the
			// list, and no quotes are fetched.
			if(activity.dbHelper == null){
				return;
			}
			Trade t = activity.dbHelper.getStock(detailArray[0]);
			holding.setStockName(t.getAccount());
			holding.setStockType(t.getMarket());
			double avgPrice = Double.parseDouble(detailArray[1]);
			int num = Integer.parseInt(detailArray[2]);
			holding.setBuyPrice(avgPrice);
			holding.setSellNum(num);
			codesBuf.append(",").append(detailArray[0]);
			namesBuf.append(",").append(holding.getStockName());
			typesBuf.append(",").append(holding.getStockType());
			holdings.add(holding);
		}
		// Quotes are only fetched when at least one symbol follows the leading comma.
		if(codesBuf != null && codesBuf.length()>1) {
			updateProfits(codesBuf.toString().substring(1));
		}
	}

	/**
	 * Pairs quote i with holding i by position, so the quote service must return quotes in the
	 * order of the symbols sent.
	 */
	private void updateProfits(String symbols) {
		List qdList = StockQuoteCodec.fetchQuoteList(activity, symbols);
		for(int i=0; i<qdList.size(); i++) {
			HoldingItem2 holding = (HoldingItem2) holdings.get(i);
			double rtPrice = Double.parseDouble(((QuoteData) qdList.get(i)).getBuy1Price());
			double oldPrice = holding.getBuyPrice();
			// Profit per share is the best bid minus the average buy price, or 0 when there is no
			// bid. Example: average 10.00 and bid 10.50 give 0.50, and 0.50/10.00*100 = 5 is
			// formatted and suffixed with "%".
			double profitLossOneStock = rtPrice > 0 ? (rtPrice-oldPrice) : 0.0;
			String profitLossRatio = Formats.twoDecimalFormat.format(profitLossOneStock/oldPrice*100)+"%";
			holding.setProfitLoss(profitLossOneStock);
			holding.setProfitLossRatio(profitLossRatio);
			// The colour follows the sign of the profit: rising colour above zero, falling colour
			// below, plain text colour at exactly zero. HoldingRowAdapter reads it back.
			if(profitLossOneStock>0) {
				holding.setColor(activity.getResources().getColor(R.color.C_STOCK_UP));
			} else if (profitLossOneStock<0){
				holding.setColor(activity.getResources().getColor(R.color.C_STOCK_DOWN));
			} else {
				holding.setColor(activity.getResources().getColor(R.color.C_TEXT));
			}
		}
	}

	/**
	 * Handles HttpTask replies. A null response means the request failed; request type 407 carries
	 * the holdings reply. super.onResponse runs in every case.
	 */
	public final void onResponse(Map response, int getListType) {

		String content;
		String[] contentArray;
		String flag;
		//单独调用接口返回处理，登录过后请求卖出列表
		if(null==response){
			footerView.setVisibility(View.INVISIBLE);
			ToastUtil.showShort(activity, "网络异常，请稍后重试！");
		}else if(getListType == 407){
			content = (String) response.get("content");
			if(content!=null){
				// Part 0 is the status and part 1 the payload or message. Example:
				// "0~sh600000_10.50_200" parses one holding, while "1~text" only shows dialog 7001
				// with that text.
				contentArray = content.split("~");
				flag = "";
				if(contentArray.length > 1){
					flag = contentArray[1];
				}
				if("0".equals(contentArray[0])){
					// Holdings and all three buffers are reset before parsing, so a reload
					// replaces the old list instead of appending to it.
					holdings.clear();
					codesBuf = new StringBuffer();
					namesBuf = new StringBuffer();
					typesBuf= new StringBuffer();
					if(flag != null && !"".equals(flag)){
						parseHoldings(flag);
					}
				}else if("1".equals(contentArray[0])){
					DialogMessage.message = flag;
					activity.showDialog(7001);
				}else{
					DialogMessage.message = flag;
					activity.showDialog(9999);
				}
			}
			// Rows are rebuilt from holdings even when content was null or the status was not 0,
			// so the list keeps showing whatever holdings are still stored.
			List rowsNew = new ArrayList();
			if(!holdings.isEmpty()) {
				for(int i=0; i<holdings.size(); i++) {
					Map map = new HashMap();
					HoldingItem2 hi = (HoldingItem2) holdings.get(i);
					map.put("stockName", hi.getStockName());
					// Only 8-character symbols get a row, with the first two characters dropped:
					// "sh600000" shows as "600000". Other symbols are skipped.
					if(hi.getSymbol()!=null && hi.getSymbol().length() == 8 ) {
						map.put("stockCode", hi.getSymbol().substring(2));
					} else {
						continue;
					}
					map.put("buyPrice", Formats.twoDecimalFormat.format(hi.getBuyPrice()));
					map.put("sellNum", String.valueOf(hi.getSellNum()));
					map.put("profitLossOneStock", Formats.twoDecimalFormat.format(hi.getProfitLoss()));
					map.put("profitLossRatio", hi.getProfitLossRatio());
					rowsNew.add(map);
				}
				footerView.setVisibility(View.INVISIBLE);
			} else {
				// With no holdings, the footer switches from the loading view to the no-data view.
				footerView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.INVISIBLE);
			}
			// Clearing and refilling the same list instance keeps the adapter bound to it;
			// replacing the list object would leave the adapter showing the old rows.
			rows.clear();
			rows.addAll(rowsNew);
			this.adapter.notifyDataSetChanged();
		}
		super.onResponse(response, getListType);
	}

	/**
	 * Builds the header and footer and binds the adapter to rows. Header and footer are added
	 * before setAdapter, and the header shifts item positions by one, which
	 * HoldingListItemClickListener offsets.
	 */
	public final void initViews() {
		LayoutInflater inflater = activity.getLayoutInflater();
		View headerView = inflater.inflate(R.layout.can_sell_header, null);
		footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading);
		adapter = new HoldingRowAdapter(this, activity, rows, fromKeys, toIds);
		listView = (ListView) rootView.findViewById(android.R.id.list);
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HoldingListItemClickListener(this));
		super.initViews();
	}

	/**
	 * Empties holdings, rows and the three symbol buffers so the next onRefresh has nothing to
	 * re-quote until loadData runs again.
	 */
	public final void reset() {
		holdings.clear();
		rows.clear();
		adapter.notifyDataSetChanged();
		codesBuf = new StringBuffer();
		namesBuf = new StringBuffer();
		typesBuf= new StringBuffer();
	}

	/**
	 * Shows the loading footer, then sends the holdings request. The stored cookie is passed as
	 * the session, and the user name is URL-encoded into the query string. Without a saved user
	 * name, no request is made; the code sets the dialog message and shows dialog 7001 instead.
	 */
	public final void loadData() {
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		SharedPreferences sp = activity.getSharedPreferences("USER_INFORMATION", 0);
		String session = sp.getString("cookie", null);
		String uname = sp.getString("user_name", null);
		if(uname != null) {
			StringBuffer parameter = new StringBuffer();
			parameter.append(UrlBuilder.getServerUrl(activity)).append(ApiPaths.sellablesPath).append("uname=").append(URLEncoder.encode(uname));
			// Request type 407 is the key onResponse matches to pick the holdings-parsing branch.
			new HttpTask(this, 407).execute(new String[]{parameter.toString(), session});
		} else {
			footerView.setVisibility(View.INVISIBLE);
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);
		}
		super.loadData();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	/**
	 * Re-quotes the symbols already held and rebuilds the rows, without requesting the holdings
	 * again. It does nothing when codesBuf holds no symbol.
	 */
	public final void onRefresh() {
		String codes = codesBuf.toString();
		if(codes!=null && codes.length()>1) {
			updateProfits(codes.substring(1));
			List rowsNew = new ArrayList();
			if(!holdings.isEmpty()) {
				for(int i=0; i<holdings.size(); i++) {
					Map map = new HashMap();
					HoldingItem2 hi = (HoldingItem2) holdings.get(i);
					map.put("stockName", hi.getStockName());
					if(hi.getSymbol()!=null && hi.getSymbol().length() == 8 ) {
						map.put("stockCode", hi.getSymbol().substring(2));
					} else {
						continue;
					}
					map.put("buyPrice", Formats.twoDecimalFormat.format(hi.getBuyPrice()));
					map.put("sellNum", String.valueOf(hi.getSellNum()));
					map.put("profitLossOneStock", Formats.twoDecimalFormat.format(hi.getProfitLoss()));
					map.put("profitLossRatio", hi.getProfitLossRatio());
					rowsNew.add(map);
				}
			} else {
				footerView.setVisibility(View.VISIBLE);
			}
			rows.clear();
			rows.addAll(rowsNew);
			this.adapter.notifyDataSetChanged();
		}
		super.onRefresh();
	}
}
