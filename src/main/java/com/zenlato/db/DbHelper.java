package com.zenlato.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenlato.model.StockInfo;
import com.zenlato.portfolio.Trade;

import java.util.ArrayList;
import java.util.List;

// 股票搜索用的本地库，数据同StockDbHelper的t_stock表
public final class DbHelper {

	public SQLiteDatabase database;

	private final StockDbHelper stockDbHelper;

	public DbHelper(Context context) {
		stockDbHelper = new StockDbHelper(context);
	}

	public void open() {
		database = stockDbHelper.open().db;
	}

	public boolean isOpen() {
		return database != null && database.isOpen();
	}

	/**
	 * [0] 本地库中与输入相符的股票；[1] 输入是完整的股票代码（如sh600000）而本地库中没有时，
	 * 该代码需向服务器查询
	 */
	public List<List<StockInfo>> load(String input) {
		List<Trade> trades = input.matches("[a-z0-9*-]+$") ? stockDbHelper.searchStocksBySimpleName(input, 100)
				: stockDbHelper.searchStocksByName(input, 100);
		List<StockInfo> records = new ArrayList<StockInfo>();
		for (int i = 0; i < trades.size(); i++) {
			Trade t = trades.get(i);
			records.add(new StockInfo(t.getOrderId(), t.getCode(), t.getAccount(), t.getMarket(), t.getSide(), t.getNote()));
		}
		List<StockInfo> missing = new ArrayList<StockInfo>();
		if (records.isEmpty() && input.matches("[a-z]{2}\\d{6}")) {
			missing.add(new StockInfo(input, input.substring(2), "", "", input.substring(0, 2), ""));
		}
		List<List<StockInfo>> result = new ArrayList<List<StockInfo>>();
		result.add(records);
		result.add(missing);
		return result;
	}

	public void saveStocks(List<StockInfo> stocks) {
		List<Trade> trades = new ArrayList<Trade>();
		for (int i = 0; i < stocks.size(); i++) {
			StockInfo s = stocks.get(i);
			trades.add(new Trade(s.number, s.code, s.name, s.pinyin, s.type, s.py));
		}
		stockDbHelper.saveStocks(trades);
	}
}
