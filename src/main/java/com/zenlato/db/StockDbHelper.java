/*
 * Keeps a local SQLite database of stock base data (t_stock), user groups (t_mygroup), the stocks
 * placed in those groups (t_mystock) and user marks (t_user_mark). open() must run first: it
 * copies a bundled database from a raw resource into the app's databases directory when the file
 * is missing, opens it, runs the version upgrades, and stores the handle in the shared db field
 * that the other public methods read and write through. Order inside a group and order of groups
 * live in the integer columns s_order and g_order. Adds append at max+1, and moves swap or rotate
 * those values between neighbours loaded in sorted order. String-returning mutators give null or
 * an empty string on success and a user-facing message when a duplicate or a boundary stops them,
 * while the user-mark methods return a boolean instead.
 */
package com.zenlato.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.util.Log;

import com.zenlato.common.AppConstants;
import com.zenlato.common.StringArrayIds;
import com.zenlato.model.StockInfo;
import com.zenlato.portfolio.Holding;
import com.zenlato.portfolio.Position;
import com.zenlato.portfolio.Trade;
import com.zenlato.portfolio.UserMark;
import com.zenlato.util.MarketUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *数据库帮助类，提供各种数据库操作
 */
public final class StockDbHelper {
	/**
	 * Static, so every construction overwrites it and all instances share the last value;
	 * copyAndOpenDatabase also builds the file path from it.
	 */
	public static String dbPath;
	private final Context context;
	/**
	 * Stays null until open() runs, and open() stores null here when the copy fails before the
	 * database is opened.
	 */
	public SQLiteDatabase db;
	/**
	 * Compiled statement shared by insertStocks and replaceGroupsAndStocks; each of them compiles
	 * its own statement into it and closes it before returning.
	 */
	private SQLiteStatement insertStatement;
	/**
	 * Formats the current day as eight digits, which recordAccess parses into a long so that
	 * latest_access_date sorts numerically.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	/**
	 * 构造函数，初始化数据库的存放路径
	 * 
	 * @param context
	 */
	public StockDbHelper(final Context context) {
		// 取得该程序存放数据库的地址
		this.context = context;
		// Environment.getDataDirectory() normally returns "/data", so the result has the form
		// "/data/data/<package>/databases", the directory where Android keeps an app's databases.
		dbPath = "/data" + Environment.getDataDirectory().getAbsolutePath()
				+ "/" + context.getPackageName() + "/databases";
	}

	/**
	 * 打开数据库操作，如果不存在，则从资源文件中复制数据库
	 */
	public StockDbHelper open() {
		// 数据库文件夹不存在
		final File dirFile = new File(dbPath);
		// Creates the directory first so that createNewFile in copyAndOpenDatabase has a parent
		// directory to write into.
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		// 复制并打开数据库
		db = copyAndOpenDatabase(dirFile, "stock.db");
		// Returns this so that construction and opening can be chained in one expression.
		return this;
	}

	/**
	 * 从资源拷贝数据库文件到数据库目录,并打开数据库
	 * 
	 * @param dirFile
	 *            文件夹的路径
	 * @param filePath
	 *            文件名称
	 */
	private SQLiteDatabase copyAndOpenDatabase(final File dirFile,
			final String filePath) {
		// The streams are declared outside the try block so the finally block can close them even
		// when the copy throws partway through.
		InputStream fp = null;
		FileOutputStream fs = null;
		SQLiteDatabase database = null;
		try {
			// 数据库文件
			final File dbf = new File(dirFile, filePath);
			// 判断文件是否存在，不存在则拷贝
			if (!dbf.exists()) {
				// 得到资源
				fp = context.getResources().openRawResource(
						AppConstants.DB_RAW_RESOURCE_ID);
				// 从输入流中读取数据写到文件中
				dbf.createNewFile();
				// Copies in chunks of up to 400000 bytes; the loop ends when read returns 0 or -1,
				// so the last partial chunk is written with its exact count.
				fs = new FileOutputStream(dbf);
				byte[] buffer = new byte[400000];
				int count = 0;
				// 开始处理流
				while ((count = fp.read(buffer)) > 0) {
					fs.write(buffer, 0, count);
				}
			}
			// Opens the path built from dbPath, which is the same file as dbf because open() built
			// dirFile from dbPath.
			database = SQLiteDatabase.openOrCreateDatabase(dbPath
					+ "/stock.db", null);
			// The stored user_version decides which setup steps still have to run. A file below 37
			// gets two indexes, the stock import and the user-mark table. Version 37 gets the
			// import and the table, and 38 gets only the table. For example, a bundled file at
			// version 38 only creates t_user_mark before being stamped 39.
			int version = database.getVersion();
			if (version < 39) {
				if (version < 37) {
					// db setup
					database
							.execSQL("create index ngb_index_stock_code on t_stock(code);");
					database
							.execSQL("create index ngb_index_stock_simple_name on t_stock(simple_name);");
					// data init
					importStocks(database);
					createUserMarkTable(database);
				} else if (version == 37) {
					// data init
					importStocks(database);
					createUserMarkTable(database);
				} else if (version == 38) {
					createUserMarkTable(database);
				}
				// Stamping 39 makes the whole ladder a one-time step, so the next open skips it.
				// This matters because createUserMarkTable has no "if not exists" and would throw
				// if run a second time.
				database.setVersion(39);

			}
		} catch (final FileNotFoundException e) {
			// IO failures are only logged, so the caller gets back whatever database reference was
			// reached, possibly null.
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (final IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
		} finally {
			// Closes the output stream and then the input stream; each close has its own try so
			// that a failure in one still lets the other run.
			if (fs != null) {
				try {
					fs.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			if (fp != null) {
				try {
					fp.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
		return database;
	}

	/**
	 * Reads the stock list resource as one comma-joined string and splits it into entries of the
	 * form code_name[_pinyin]. Only codes of exactly 8 characters are kept. For example,
	 * "sh600000_Name_py" gives type "sh" and stockCode "600000"; an entry with only two parts gets
	 * an empty pinyin.
	 */
	private void importStocks(final SQLiteDatabase database) {
		String allStocks = readRawResource(AppConstants.STOCK_LIST_RESOURCE_ID);
		String[] separatedStocks = allStocks.split(",");
		List<Trade> trades = new ArrayList<Trade>();
		for (String s : separatedStocks) {
			String[] t = s.split("_");
			String code = null;
			String name = null;
			String pinyin = null;
			if (t.length >= 3) {
				code = t[0];
				name = t[1];
				pinyin = t[2];
			} else if (t.length == 2) {
				code = t[0];
				name = t[1];
				pinyin = "";
			}
			if (code.length() == 8) {
				String type = code.substring(0, 2);
				String stockCode = code.substring(2);
				// The arguments go to the Trade constructor in this order, and insertStocks then
				// reads them back through the Trade getters.
				trades.add(new Trade(code, stockCode, name, pinyin, type, MarketUtil.getPinyin(name)));
			}
		}
		this.insertStocks(trades, database);
	}

	/**
	 * Writes every Trade with replace inside one transaction, so a row whose _id already exists is
	 * overwritten instead of failing. The columns come from Trade as follows: orderId to _id,
	 * account to name, market to type, side to market and note to simple_name. access_num always
	 * starts at 0.
	 */
	private void insertStocks(List<Trade> trades, SQLiteDatabase database) {
		// compile
		final String INSERT = "insert into t_stock(_id, code, name, type, market, simple_name, latest_access_date, access_num) values (?, ?, ?, ?, ?, ?,?,?)";
		this.insertStatement = database.compileStatement(INSERT);

		// insert data into db
		long millis = System.currentTimeMillis();
		// A single transaction commits all rows together and avoids a separate commit per row.
		database.beginTransaction();
		for (int i = 0; i < trades.size(); i++) {
			Trade t = trades.get(i);
			ContentValues values = new ContentValues();
			values.put("_id", t.getOrderId());
			values.put("code", t.getCode());
			values.put("name", t.getAccount());
			values.put("type", t.getMarket());
			values.put("market", t.getSide());
			values.put("simple_name", t.getNote());
			values.put("latest_access_date", Long.valueOf(t.getTimestamp()));
			values.put("access_num", Integer.valueOf(0));
			database.replace("t_stock", "", values);
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		this.insertStatement.close();
		long temp = System.currentTimeMillis();
	}

	/**
	 * 新建用户标注的数据库表
	 * 
	 * @param database
	 */
	private static void createUserMarkTable(final SQLiteDatabase database) {
		// Creates the mark table with an autoincrement key and an index on mark_time. It is called
		// only from the version ladder, which runs it once per database.
		String sql = "create table t_user_mark (_id integer primary key autoincrement, symbol text , content text not null, mark_time text not null );";
		database.execSQL(sql);
		database
				.execSQL("create index ngb_index_user_mark_time on t_user_mark(mark_time);");
	}

	/**
	 * 修改一个持仓组合的排序
	 * 
	 * @param holding
	 */
	private void updateGroupOrder(final Holding holding) {
		// Writes holding.getGroupId() into g_order for the row with _id = holding.getId(); callers
		// set getGroupId to the new rank before calling. A null holding is ignored.
		if (holding != null) {
			String sql = "update t_mygroup set g_order=" + holding.getGroupId()
					+ " where _id = " + holding.getId();
			db.execSQL(sql);
		}
	}

	/**
	 * For a group with no stocks, max() returns one NULL row that reads back as 0, so the first
	 * stock added to the group gets order 1.
	 */
	private int getMaxStockOrder(int groupId) {
		Cursor c = db.rawQuery(
				"select max(s_order) from t_mystock where mygroupid = "
						+ groupId, null);
		int maxOrder = 0;
		if (c.moveToFirst()) {
			do {
				maxOrder = c.getInt(0);
			} while (c.moveToNext());
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return maxOrder;

	}

	/**
	 * 查找一只股票是否存在于持仓组合中
	 * 
	 * @param stockSymbol
	 * @param groupId
	 * @return
	 */
	private Position findStock(String stockSymbol, int groupId) {
		// The symbol is bound as a parameter while the group id is concatenated into the SQL. The
		// result is built from the first matching row by column position (0 to 5), or is null when
		// nothing matches.
		Cursor c = db.rawQuery(
				"select * from t_mystock where stocksymbol = ? and mygroupid = "
						+ groupId, new String[] { String.valueOf(stockSymbol) });
		if (c != null) {
			c.moveToFirst();
			if (c.getCount() <= 0) {
				c.close();
				return null;
			} else {
				int id = c.getInt(0);
				String symbol = c.getString(1);
				int type = c.getInt(2);
				int rank = c.getInt(3);
				String name = c.getString(4);
				String remark = c.getString(5);
				c.close();
				return new Position(id, symbol, type, rank, name, remark);
			}
		}
		return null;

	}

	/**
	 * 取得目标组合中最小的股票排序
	 * 
	 * @return
	 */
	private int getMinStockOrder(int groupId) {
		// Like getMaxStockOrder, this reads 0 for an empty group. moveStockUp compares a rank
		// against this value to refuse moving the first stock.
		Cursor c = db.rawQuery(
				"select min(s_order) from t_mystock where mygroupid = "
						+ groupId, null);
		int minOrder = 0;
		if (c.moveToFirst()) {
			do {
				minOrder = c.getInt(0);
			} while (c.moveToNext());
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return minOrder;
	}

	/**
	 * 取得最大的组合排序
	 * 
	 * @return
	 */
	private int getMaxGroupOrder() {
		// Reads 0 when t_mygroup is empty, so addGroup gives the first group g_order 1.
		Cursor c = db.rawQuery("select max(g_order) from t_mygroup", null);
		int groupMaxOrder = 0;
		if (c != null && c.moveToFirst()) {
			do {
				groupMaxOrder = c.getInt(0);
			} while (c.moveToNext());
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return groupMaxOrder;

	}

	/**
	 * 从资源文件中读取字符串
	 * 
	 * @return
	 */
	private String readRawResource(int resId) {
		// Reads the resource line by line and joins the lines with commas. For example, lines "a"
		// and "b" build ",a,b", and substring(1) strips the leading comma to give "a,b". A line
		// that itself contains commas turns into several entries when importStocks splits the
		// string.
		InputStream in = null;
		BufferedReader br = null;
		StringBuffer stockNames = null;
		String str = null;
		try {
			in = context.getResources().openRawResource(resId);
			br = new BufferedReader(new InputStreamReader(in));
			stockNames = new StringBuffer();
			while (true) {
				str = br.readLine();
				if (str == null)
					break;
				stockNames.append(",");
				stockNames.append(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return stockNames.toString().substring(1);
	}

	/**
	 * 取得股票的名称
	 * 
	 * @param stockSymbol
	 * @return
	 */
	private String getStockName(String stockSymbol) {
		// Looks the name up in t_stock by _id, which holds the full code such as "sh600000"; the
		// result is null when the symbol is not there.
		String name = null;
		Cursor c = db.rawQuery("select name from t_stock where _id = ?",
				new String[] { String.valueOf(stockSymbol) });
		if (c.moveToFirst()) {
			do {
				name = c.getString(0);
			} while (c.moveToNext());
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return name;
	}

	/**
	 * 取得目标组合中最小的组合Order值
	 * 
	 * @return
	 */
	private int getMinGroupOrder() {
		// moveGroupUp and moveGroupToTop compare a rank against this value to refuse moving the
		// first group.
		Cursor c = db.rawQuery("select min(g_order) from t_mygroup", null);
		int minOrder = 0;
		if (c != null && c.moveToFirst()) {
			do {
				minOrder = c.getInt(0);
			} while (c.moveToNext());
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return minOrder;

	}

	/**
	 * 根据组合持仓名称取得组合对象
	 * 
	 * @param name
	 * @return
	 */
	private Holding findGroupByName(String name) {
		// Matches the name exactly and builds a Holding from the first row, or returns null;
		// addGroup and renameGroup use it to reject duplicate names.
		Holding holding = null;
		String sql = "select * from t_mygroup where name = ? ";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(name) });
		if (c != null) {
			c.moveToFirst();
			if (c.getCount() <= 0) {
				c.close();
			} else {
				int groupID = c.getInt(0);
				String groupName = c.getString(1);
				String groupType = c.getString(2);
				int groupRank = c.getInt(3);
				holding = new Holding(groupID, groupName, groupType, groupRank);
				c.close();
			}
		}
		return holding;
	}

	/**
	 * Inserts each position as a new t_mystock row at the end of its group. Pairs repeated inside
	 * the batch (same symbol and group) are silently skipped through addedStocks, and pairs
	 * already in the database are collected for the message. For example, if group 5 has max order
	 * 3, the batch [A→5, B→5, A→5] inserts A at order 4 and B at order 5 and skips the second A.
	 */
	public final String insertStocksIntoGroups(List<Position> pos) {
		StringBuffer duplicateStocks = new StringBuffer();
		List<String> addedStocks = new ArrayList<String>();

		int maxStockOrder = -1;
		for (Position p : pos) {
			String stockSymbol = p.getSymbol();
			// The name comes from t_stock, not from the position; when the symbol is missing
			// there, String.valueOf stores the text "null".
			String stockName = this.getStockName(stockSymbol);
			int destGroupId = p.getGroupId();
			String remark = p.getStockType();
			String addedKey = stockSymbol + "," + destGroupId;
			if (!addedStocks.contains(addedKey)) {
				addedStocks.add(addedKey);
				Position dup = this.findStock(stockSymbol, destGroupId);
				if (dup != null) {
					duplicateStocks.append(",\"");
					duplicateStocks.append(dup.getStockName());
					duplicateStocks.append("-");
					duplicateStocks.append(stockSymbol);
					duplicateStocks.append("\"");
				} else {
					// The max order is read once, from the group of the first stock that actually
					// needs inserting. After that the counter keeps increasing across the whole
					// batch, even for later positions that target other groups.
					if (maxStockOrder == -1) {
						Cursor c = db.rawQuery(
								"select max(s_order) from t_mystock where mygroupid = "
										+ destGroupId, null);
						if (c.moveToFirst()) {
							do {
								maxStockOrder = c.getInt(0);
							} while (c.moveToNext());
						} else {
							maxStockOrder = 0;
						}
						if (c != null && !c.isClosed()) {
							c.close();
						}
					}
					maxStockOrder++;
					db
							.execSQL("insert into t_mystock (stocksymbol, mygroupid, s_order, name, type) values (?, "
									+ destGroupId + ", " + maxStockOrder
									+ ", ?, ?)", new Object[] {
									String.valueOf(stockSymbol),
									String.valueOf(stockName),
									String.valueOf(remark) });
				}
			}
		}

		StringBuffer errorMessage = new StringBuffer();

		// Each duplicate is added as ,"name-symbol". substring(1) drops the first comma before the
		// message suffix is added, and the result stays empty when there were no duplicates.
		if (!"".equals(duplicateStocks.toString())) {
			duplicateStocks.append("已存在于该组合下！");
			errorMessage.append(duplicateStocks.toString().substring(1));
		}

		return errorMessage.toString();
	}

	/**
	 * 将已有的自选股移动到目标组合，并排在该组合的最后
	 * 
	 * @param stocks
	 *            要移动的股票列表
	 * @param groupId
	 *            目标组合的id
	 */
	public final String relocateStocksToGroup(List<Position> stocks, int groupId) {
		StringBuffer duplicateStocks = new StringBuffer();
		StringBuffer repeatedStocks = new StringBuffer();
		List<String> movedStocks = new ArrayList<String>();

		int maxStockOrder = -1;
		for (Position p : stocks) {
			String stockSymbol = p.getSymbol();
			String stockName = p.getStockName();
			if (movedStocks.contains(stockSymbol)) {
				repeatedStocks.append(",\"");
				repeatedStocks.append(stockName);
				repeatedStocks.append("-");
				repeatedStocks.append(stockSymbol);
				repeatedStocks.append("\"");
				continue;
			}
			movedStocks.add(stockSymbol);
			Position dup = this.findStock(stockSymbol, groupId);
			if (dup != null) {
				duplicateStocks.append(",\"");
				duplicateStocks.append(dup.getStockName());
				duplicateStocks.append("-");
				duplicateStocks.append(stockSymbol);
				duplicateStocks.append("\"");
				continue;
			}
			// As in insertStocksIntoGroups, the max order is loaded once and then incremented for
			// each moved row, so the rows keep their list order at the end of the group.
			if (maxStockOrder == -1) {
				Cursor c = db.rawQuery(
						"select max(s_order) from t_mystock where mygroupid = "
								+ groupId, null);
				if (c.moveToFirst()) {
					do {
						maxStockOrder = c.getInt(0);
					} while (c.moveToNext());
				} else {
					maxStockOrder = 0;
				}
				if (c != null && !c.isClosed()) {
					c.close();
				}
			}
			maxStockOrder++;
			String sql = "update t_mystock set mygroupid = " + groupId
					+ " , s_order = " + maxStockOrder + " where _id = "
					+ p.getId();
			db.execSQL(sql);
		}

		// The duplicate message comes before the repeat message; each has its leading comma
		// stripped, and an empty string means every stock was moved.
		StringBuffer errorMessage = new StringBuffer();
		if (!"".equals(duplicateStocks.toString())) {
			errorMessage.append(duplicateStocks.append(
					"已存在于该组合下，该自选股移动将无效！").toString().substring(1));
		}
		if (!"".equals(repeatedStocks.toString())) {
			errorMessage.append(repeatedStocks.append("重复添加，系统将只操作一次！")
					.toString().substring(1));
		}
		return errorMessage.toString();
	}

	/**
	 * Returns the stocks of all groups in one list sorted only by s_order, so stocks from
	 * different groups can interleave.
	 */
	public final List getAllStocks() {
		List stocks = new ArrayList();
		Cursor c = db.rawQuery("select * from t_mystock order by s_order",
				null);
		if (c != null) {
			c.moveToFirst();
			if (c.getCount() <= 0) {
				c.close();
			} else {
				do {
					int id = c.getInt(0);
					String symbol = c.getString(1);
					int type = c.getInt(2);
					int rank = c.getInt(3);
					String name = c.getString(4);
					String remark = c.getString(5);
					stocks
							.add(new Position(id, symbol, type, rank, name,
									remark));
				} while (c.moveToNext());
				c.close();
			}
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return stocks;

	}

	/**
	 * Joins the ids into an IN list: positions with ids 3 and 7 give "delete from t_mystock where
	 * _id in (3,7)". An empty list runs no SQL.
	 */
	public final void deleteStockEntries(List<Position> poss) {
		StringBuffer sb = new StringBuffer();
		for (Position p : poss) {
			int id = p.getId();
			sb.append(",");
			sb.append(id);

		}
		if (sb.length() > 0) {
			String ids = sb.toString().substring(1);
			db.execSQL("delete from t_mystock where _id in (" + ids + ")");
		}

	}

	/**
	 * Writes each position's rank into s_order with one statement per row and no transaction, so a
	 * failure midway leaves the earlier rows updated.
	 */
	public final void updateStockOrders(List<Position> poss) {
		for (Position p : poss) {
			String sql = "update t_mystock set s_order = " + p.getRank()
					+ " where _id = " + p.getId();
			db.execSQL(sql);

		}

	}

	/**
	 * 批量写入股票基础数据
	 * 
	 * @param stocks
	 */
	public final void saveStocks(List<Trade> stocks) {
		// Same column mapping and replace-in-one-transaction as insertStocks, but it runs on the
		// open db field.
		long millis = System.currentTimeMillis();
		db.beginTransaction();
		for (int i = 0; i < stocks.size(); i++) {
			Trade t = stocks.get(i);
			ContentValues values = new ContentValues();
			values.put("_id", t.getOrderId());
			values.put("code", t.getCode());
			values.put("name", t.getAccount());
			values.put("type", t.getMarket());
			values.put("market", t.getSide());
			values.put("simple_name", t.getNote());
			values.put("latest_access_date", Long.valueOf(t.getTimestamp()));
			values.put("access_num", Integer.valueOf(0));
			db.replace("t_stock", "", values);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		long temp = System.currentTimeMillis();
	}

	/**
	 * 清空并重新写入全部组合和自选股
	 * 
	 * @param groups
	 *            组合列表
	 * @param positions
	 *            自选股列表
	 */
	public final void replaceGroupsAndStocks(List<Holding> groups,
			List<Position> positions) {
		// Rebuilds both tables in a single transaction. Any exception skips
		// setTransactionSuccessful, so endTransaction rolls back everything, including the two
		// deletes, and the old data survives. Groups are inserted with their own ids so that the
		// positions' group ids still point at them.
		try {
			db.beginTransaction();
			db.execSQL("delete from t_mystock");
			db.execSQL("delete from t_mygroup");
			long millis = System.currentTimeMillis();
			this.insertStatement = db
					.compileStatement("insert into t_mygroup (_id, name,grouptype,g_order) values (?,?,?,?)");
			for (int i = 0; i < groups.size(); i++) {
				Holding holding = groups.get(i);
				insertStatement.bindLong(1, holding.getId());
				// The group name comes from getStockSymbol, grouptype from getName and g_order
				// from getGroupId. bindString throws on null, which would roll the whole rebuild
				// back.
				insertStatement.bindString(2, holding.getStockSymbol());
				insertStatement.bindString(3, holding.getName());
				insertStatement.bindLong(4, holding.getGroupId());
				insertStatement.execute();
			}
			String timing = "batch insert mygroup ="
					+ (System.currentTimeMillis() - millis);
			// This runs inside the same transaction, so findStock sees the rows inserted so far.
			// Its duplicate message is discarded here.
			insertStocksIntoGroups(positions);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (insertStatement != null) {
				insertStatement.close();
			}
		}
	}

	/**
	 * Uses holding.getStockSymbol() as the group name and getName() as grouptype. A name that
	 * already exists returns a message and inserts nothing; otherwise the group is appended with
	 * g_order one past the current maximum.
	 */
	public final String addGroup(Holding holding) {
		int maxGroupOrder = this.getMaxGroupOrder();
		String newGroupName = holding.getStockSymbol();
		Holding dupGroup = this.findGroupByName(newGroupName);
		if (dupGroup != null) {
			return "组合：" + newGroupName + " 已经存在，该操作无效！";
		}
		db
				.execSQL("insert into t_mygroup (name, grouptype, g_order) values (?, ?, "
						+ (maxGroupOrder + 1) + ")", new Object[] {
						holding.getStockSymbol(), holding.getName() });
		return null;
	}

	/**
	 * The name check covers every group, including this one, so renaming a group to its current
	 * name also returns the "already exists" message.
	 */
	public final String renameGroup(int groupId, String name) {
		// check existence
		Holding dupGroup = this.findGroupByName(name);
		if (dupGroup != null) {
			return "组合：" + name + " 已经存在，该操作无效！";
		}
		String sql = "update t_mygroup set name=? where _id = " + groupId;
		db.execSQL(sql, new Object[] { name });
		return null;
	}

	/**
	 * Groups come back sorted by g_order; the move methods depend on this order to find a
	 * neighbour by list index.
	 */
	public final List getAllGroups() {
		Cursor c;
		List groups = new ArrayList();
		c = db.rawQuery("select * from t_mygroup order by g_order", null);
		if (c != null) {
			c.moveToFirst();
			if (c.getCount() <= 0) {
				c.close();
			} else {
				do {
					int id = c.getInt(0);
					String name = c.getString(1);
					String type = c.getString(2);
					int order = c.getInt(3);
					groups.add(new Holding(id, name, type, order));
				} while (c.moveToNext());
			}
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return groups;
	}

	/**
	 * Stamps today's date and increments access_num for the stock row. The search methods sort on
	 * these two columns, so recently and often used stocks come first. A null symbol does nothing,
	 * and SQL errors are only printed.
	 */
	public final void recordAccess(String sym) {
		if (sym != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("update t_stock set latest_access_date =")
					.append(Long.parseLong(this.dateFormat.format(new Date())))
					.append(" , access_num = access_num+1 where _id = ?");
			try {
				db.execSQL(sb.toString(), new Object[] { sym });
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Deletes only t_mygroup rows by id, with an empty list doing nothing; t_mystock rows of those
	 * groups are not touched here.
	 */
	public final void deleteGroups(List<Holding> gps) {
		StringBuffer sb = new StringBuffer();
		for (Holding holding : gps) {
			int groupId = holding.getId();
			sb.append(",");
			sb.append(groupId);

		}
		if (sb.length() > 0) {
			String groupIds = sb.toString().substring(1);
			db.execSQL("delete from t_mygroup where _id in (" + groupIds + ")");
		}

	}

	/**
	 * When the symbol is not in t_stock, a Trade is built from the symbol itself. For example,
	 * "sh600000" gets code "600000" and side "sh", and any other length keeps only orderId and
	 * account. The market column is lowercased on a hit.
	 */
	public final Trade getStock(String symbol) {
		Trade stock = new Trade();
		Cursor c = db.rawQuery("select * from t_stock where _id = ?",
				new String[] { String.valueOf(symbol) });
		if (c.moveToFirst()) {
			stock.setOrderId(c.getString(0));
			stock.setCode(c.getString(1));
			stock.setAccount(c.getString(2));
			stock.setMarket(c.getString(3));
			stock.setSide(c.getString(4).toLowerCase());
			stock.setNote(c.getString(5));
		} else {
			stock.setOrderId(symbol);
			stock.setAccount(symbol);
			if (symbol.length() == 8) {
				stock.setCode(symbol.substring(2));
				stock.setSide(symbol.substring(0, 2));
			}
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return stock;
	}

	/**
	 * 将股票移动到新的组合
	 * 
	 * @param stocks
	 *            要移动的股票列表
	 * @param groupId
	 *            目标组合的id
	 */

	public final String moveStocksToGroup(List<Position> stocks, int groupId) {
		// Each position is cleared and retargeted, then inserted as a new row through
		// insertStocksIntoGroups. That method computes the order itself, so the rank of -1 set
		// here is not written.
		for (Position p : stocks) {
			p.clear();
			p.setGroupId(groupId);
			p.setRank(-1);

		}
		return insertStocksIntoGroups(stocks);
	}

	/**
	 * Deletes one t_stock row per Trade, matched by its orderId as _id.
	 */
	public final void deleteStocks(List<Trade> stocks) {
		for (Trade stock : stocks) {
			String stockSymbol = stock.getOrderId();
			db.delete("t_stock", "_id = ?   ", new String[] { stockSymbol });
		}

	}

	/**
	 * Returns null for null or empty input; otherwise one Trade per comma-separated symbol,
	 * including the fallback Trade for symbols missing from t_stock.
	 */
	public final List getStocksByIds(String ids) {
		List<Trade> stocks = null;
		if(ids!=null && !"".equals(ids)){
			String [] stockSymbols = ids.split(",");
			stocks = new ArrayList<Trade>();
			for(String s:stockSymbols){
				stocks.add(getStock(s));
			}
		}
		return stocks;
	}

	/** the stocks of "sh600000,sz000001" as StockInfo, in that order */
	public final List<StockInfo> findStocks(String ids) {
		// Turns a null from getStocksByIds into an empty list, so callers never receive null.
		List<StockInfo> infos = new ArrayList<StockInfo>();
		List<Trade> stocks = getStocksByIds(ids);
		if (stocks == null) {
			return infos;
		}
		for (Trade t : stocks) {
			infos.add(new StockInfo(t.getOrderId(), t.getCode(), t.getAccount(), t.getMarket(), t.getSide(), t.getNote()));
		}
		return infos;
	}

	/**
	 * Searches in two passes. First it takes simple names that start with the token. If fewer than
	 * num are found, it fills the rest with names that contain the token after at least one
	 * character ("_%token%"). For example, with num = 10 and 4 prefix hits, the second query is
	 * limited to 6 rows. Both passes sort by latest access date, then access count.
	 */
	public final List searchStocksBySimpleName(String token, int num) {
		List<Trade> stocks = new ArrayList<Trade>();
		Cursor c = db.query(true, "t_stock", new String[] { "_id", "code",
				"name", "type", "market", "simple_name", "latest_access_date" },
				"simple_name like ?", new String[] { token + "%" }, null, null,
				"latest_access_date desc, access_num desc", num + "");
		if (c != null) {
			c.moveToFirst();
			if (c.getCount() <= 0) {
			} else {
				do {
					Trade t = new Trade();
					t.setOrderId(c.getString(0));
					t.setCode(c.getString(1));
					t.setAccount(c.getString(2));
					t.setMarket(c.getString(3));
					t.setSide(c.getString(4).toLowerCase());
					t.setNote(c.getString(5));
					stocks.add(t);
				} while (c.moveToNext());
			}
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		int currentSize = stocks.size();
		// The second query only runs when the first one came up short, and its limit is what
		// remains of num, so the total never exceeds num.
		if (stocks.size() < num) {
			Cursor c1 = db.query(true, "t_stock", new String[] { "_id",
					"code", "name", "type", "market", "simple_name",
					"latest_access_date" }, "simple_name like ?",
					new String[] { "_%" + token + "%" }, null, null,
					"latest_access_date desc, access_num desc",
					(num - currentSize) + "");
			if (c1 != null) {
				c1.moveToFirst();
				if (c1.getCount() <= 0) {
				} else {
					do {
						Trade t = new Trade();
						t.setOrderId(c1.getString(0));
						t.setCode(c1.getString(1));
						t.setAccount(c1.getString(2));
						t.setMarket(c1.getString(3));
						t.setSide(c1.getString(4).toLowerCase());
						t.setNote(c1.getString(5));
						stocks.add(t);
					} while (c1.moveToNext());
				}
			}
			if (c1 != null && !c1.isClosed()) {
				c1.close();
			}

		}

		return stocks;

	}

	/**
	 * Single-pass search for the token anywhere in the full name, limited to num rows and sorted
	 * by recency and then access count.
	 */
	public final List searchStocksByName(String token, int num) {
		List<Trade> stocks = new ArrayList<Trade>();
		Cursor c = db.query(true, "t_stock", new String[] { "_id", "code",
				"name", "type", "market", "simple_name", "latest_access_date" },
				"name like ?", new String[] { "%" + token + "%" }, null, null,
				"latest_access_date desc, access_num desc", num + "");
		if (c != null) {
			c.moveToFirst();
			if (c.getCount() <= 0) {
			} else {
				do {
					Trade t = new Trade();
					t.setOrderId(c.getString(0));
					t.setCode(c.getString(1));
					t.setAccount(c.getString(2));
					t.setMarket(c.getString(3));
					t.setSide(c.getString(4).toLowerCase());
					t.setNote(c.getString(5));
					stocks.add(t);
				} while (c.moveToNext());
			}
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return stocks;

	}

	/**
	 * Guarantees at least one group: while the query returns no rows, it adds a default group
	 * named from the first entry of the string array resource and queries again. The returned
	 * cursor is open and positioned on the first row, and the caller has to close it.
	 */
	public final Cursor getGroupsCursor() {
		Cursor c = db.rawQuery("select * from t_mygroup order by g_order ",
				null);
		while (c == null || c.getCount() <= 0) {
			String groupName = context.getResources().getStringArray(
					StringArrayIds.stringResId)[0];
			Holding group = new Holding("默认", groupName, (byte) 0);
			this.addGroup(group);
			if (c != null) {
				c.close();
			}
			c = db.rawQuery("select * from t_mygroup order by g_order ", null);
		}
		c.moveToFirst();
		return c;

	}

	/**
	 * 修改持仓组合的排序
	 * 
	 * @param holdingId
	 *            持仓组合的id
	 * @param currentGroupRank
	 *            持仓组合当前的排序序号
	 */
	public final String moveGroupUp(int holdingId, int currentGroupRank) {
		// Refuses when the rank is already the minimum. Otherwise it finds the group's index in
		// the g_order-sorted list and swaps g_order with the group before it. For example, ranks
		// [1,2,3] with the third group moved up give that group 2 and its predecessor 3.
		if (currentGroupRank <= this.getMinGroupOrder()) {
			return "该组合已经置顶，不能再上移";
		}
		List<Holding> gps = getAllGroups();
		int i = 0;
		for (i = 0; i < gps.size(); i++) {
			Holding holding = gps.get(i);
			if (holding.getId() == holdingId) {
				break;
			}
		}
		Holding preHolding = gps.get(i - 1);
		Holding selectedHoding = gps.get(i);
		int preRank = preHolding.getGroupId();
		selectedHoding.setGroupId(preRank);
		preHolding.setGroupId(currentGroupRank);
		updateGroupOrder(preHolding);
		updateGroupOrder(selectedHoding);

		return null;
	}

	/**
	 * 取得指定组合内的股票
	 * 
	 * @param groupID
	 * @return
	 */
	public final List<Position> getStocksInGroup(int groupID) {
		List<Position> stockList = new ArrayList<Position>();
		Cursor c = db.rawQuery("select * from t_mystock where mygroupid = "
				+ groupID + " order by s_order ", null);
		if (c != null) {
			c.moveToFirst();
			if (c.getCount() <= 0) {
			} else {
				do {
					int id = c.getInt(0);
					String symbol = c.getString(1);
					int type = c.getInt(2);
					int rank = c.getInt(3);
					String name = c.getString(4);
					String remark = c.getString(5);
					stockList.add(new Position(id, symbol, type, rank,
							name, remark));
				} while (c.moveToNext());
			}
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return stockList;
	}

	/**
	 * 将股票在组合中上移一位
	 * 
	 * @param groupId
	 * @param stockId
	 * @param currentStockRank
	 */

	public final String moveStockUp(int groupId, int stockId,
			int currentStockRank) {
		// Same swap as moveGroupUp, applied to s_order inside one group. Both changed rows are
		// written through updateStockOrders.
		if (currentStockRank <= this.getMinStockOrder(groupId)) {
			return "该股票已经置顶，不能再上移";
		}
		List<Position> positions = this.getStocksInGroup(groupId);
		// find pre position object
		int i = 0;
		for (i = 0; i < positions.size(); i++) {
			Position p = positions.get(i);
			if (p.getId() == stockId) {
				break;
			}
		}
		Position preStock = positions.get(i - 1);
		Position selectedStock = positions.get(i);
		int preRank = preStock.getRank();
		selectedStock.setRank(preRank);
		preStock.setRank(currentStockRank);
		List<Position> effectedStocks = new ArrayList<Position>();
		effectedStocks.add(preStock);
		effectedStocks.add(selectedStock);
		this.updateStockOrders(effectedStocks);
		return null;
	}

	/**
	 * 添加股票到持仓组合中
	 * 
	 * @param pos
	 *            要添加的股票及目标组合
	 */

	public final String addStock(Position pos) {
		// Single-stock version of insertStocksIntoGroups: it appends at max+1 unless the symbol is
		// already in the group, in which case it returns a message built from the t_stock name.
		String errorMessage = null;
		String stockSymbol = pos.getSymbol();
		String name = getStockName(stockSymbol);
		int groupId = pos.getGroupId();
		Position test = findStock(stockSymbol, groupId);
		if (test == null) {
			int maxStockOrder = this.getMaxStockOrder(groupId);
			maxStockOrder++;
			db.execSQL("insert into t_mystock (stocksymbol, mygroupid, s_order, name, type) "
					+ "values (?, " + pos.getGroupId() + ", " + maxStockOrder
					+ ", ?, ?)", new Object[] {
					String.valueOf(pos.getSymbol()), String.valueOf(name),
					String.valueOf(pos.getStockType()) });
		} else {
			errorMessage = "股票：" + name + " 已经存在于该组合下，添加无效！";
		}
		return errorMessage;
	}

	/**
	 * 将一个持仓组合移动到相邻的后面，即排序值加1
	 * 
	 * @param holdingId
	 * @param currentGroupRank
	 */
	public final String moveGroupDown(int holdingId, int currentGroupRank) {
		// Refuses when the rank is already the maximum. Otherwise it swaps g_order with the next
		// group in sorted order; for example, ranks [1,2,3] with the first group moved down give
		// it 2 and the second group 1.
		if (currentGroupRank >= this.getMaxGroupOrder()) {
			return "该组合已经置底，不能再下移";
		}
		List<Holding> gps = getAllGroups();
		int i = 0;
		for (i = 0; i < gps.size(); i++) {
			Holding holding = gps.get(i);
			if (holding.getId() == holdingId) {
				break;
			}
		}
		// not found: fall back to the first group
		if (i >= gps.size()) {
			i = 0;
		}
		Holding nextHolding = gps.get(i + 1);
		Holding selectedHolding = gps.get(i);
		int nextRank = nextHolding.getGroupId();
		selectedHolding.setGroupId(nextRank);
		nextHolding.setGroupId(currentGroupRank);
		this.updateGroupOrder(nextHolding);
		this.updateGroupOrder(selectedHolding);
		return null;
	}

	/**
	 * 将股票在组合中下移一位
	 * 
	 * @param groupId
	 * @param stockId
	 * @param currentStockRank
	 */
	public final String moveStockDown(int groupId, int stockId,
			int currentStockRank) {
		// Mirror of moveStockUp: it swaps s_order with the following stock and refuses at the
		// group's maximum order.
		if (currentStockRank >= this.getMaxStockOrder(groupId)) {
			return "该股票已经置底，不能再下移";
		}
		List<Position> positions = this.getStocksInGroup(groupId);
		// find selected position object
		int i = 0;
		for (i = 0; i < positions.size(); i++) {
			Position p = positions.get(i);
			if (p.getId() == stockId) {
				break;
			}
		}
		// not found: fall back to the first stock
		if (i >= positions.size()) {
			i = 0;
		}
		Position nextStock = positions.get(i + 1);
		Position selectedStock = positions.get(i);
		int nextRank = nextStock.getRank();
		selectedStock.setRank(nextRank);
		nextStock.setRank(currentStockRank);
		List<Position> effectedStocks = new ArrayList<Position>();
		effectedStocks.add(nextStock);
		effectedStocks.add(selectedStock);
		this.updateStockOrders(effectedStocks);
		return null;
	}

	/**
	 * Unlike findGroupByName, this keeps the last matching row when several groups share the name.
	 */
	public final Holding getGroupByName(String name) {
		Holding result = null;
		Cursor c = db.rawQuery("select * from t_mygroup where name = ?",
				new String[] { name });
		if (c.moveToFirst()) {
			do {
				int groupId = c.getInt(0);
				String groupName = c.getString(1);
				String groupType = c.getString(2);
				int groupRank = c.getInt(3);
				result = new Holding(groupId, groupName, groupType, groupRank);
			} while (c.moveToNext());
		}
		if (c != null && !c.isClosed()) {
			c.close();
		}
		return result;
	}

	/**
	 * Rotates instead of swapping: every group before the selected one takes the rank of the group
	 * after it, and the selected group takes the first rank. For example, A(1), B(2), C(3) with C
	 * selected ends as A=2, B=3, C=1. A is added to the update list twice, but both entries are
	 * the same object, so the second write repeats the first.
	 */
	public final String moveGroupToTop(int holdingId, int currentGroupRank) {
		String errorMsg = null;
		if (currentGroupRank <= this.getMinGroupOrder()) {
			return "该组合已经置顶!";
		}
		List<Holding> gps = new ArrayList<Holding>();
		List<Holding> allHolding = getAllGroups();
		Holding previous = allHolding.get(0);
		int previousRank = previous.getGroupId();
		Holding selectedHolding = null;
		for (int i = 0; i < allHolding.size(); i++) {
			Holding currentHolding = allHolding.get(i);
			previous.setGroupId(currentHolding.getGroupId());
			// move previous down
			gps.add(previous);
			if (allHolding.get(i).getId() == holdingId) {
				selectedHolding = allHolding.get(i);
				break;
			}
			previous = currentHolding;
		}
		selectedHolding.setGroupId(previousRank);
		gps.add(selectedHolding);

		for (Holding gp : gps) {
			updateGroupOrder(gp);
		}

		return errorMsg;
	}

	public final String moveStockToTop(int holdingId, int holdingGroupId,
			int currentStockRank) {
		String errorMsg = null;
		// holdingId is used as the group id and holdingGroupId as the stock _id. Like
		// moveGroupToTop, this rotates ranks: stocks X(1), Y(2), Z(3) with Z selected end as Z=1,
		// X=2, Y=3, all written through updateStockOrders.
		if (currentStockRank <= this.getMinStockOrder(holdingId)) {
			return "该股票已经置顶!";
		}
		List<Position> gps = new ArrayList<Position>();
		// get all stocks of the same group
		List<Position> allStocks = getStocksInGroup(holdingId);
		Position previous = allStocks.get(0);
		int previousRank = previous.getRank();
		Position selectedStock = null;
		for (int i = 1; i < allStocks.size(); i++) {
			Position currentStock = allStocks.get(i);
			previous.setRank(currentStock.getRank());
			// move previous down
			gps.add(previous);
			if (allStocks.get(i).getId() == holdingGroupId) {
				selectedStock = allStocks.get(i);
				break;
			}
			previous = currentStock;
		}
		selectedStock.setRank(previousRank);
		gps.add(selectedStock);

		updateStockOrders(gps);

		return errorMsg;
	}

	/**
	 * All three values are bound as parameters, and any exception is reported as false instead of
	 * being thrown.
	 */
	public final boolean addUserMark(UserMark userMark) {
		boolean b = true;
		try {
			db.execSQL("insert into t_user_mark (symbol, content,mark_time) values (?, ?, ?)",
					new Object[] { userMark.getSymbol(), userMark.getContent(),
							userMark.getMarkTime() });
		} catch (final Exception e) {
			e.printStackTrace();
			b = false;
		}
		return b;

	}

	/**
	 * Returns true even when no row has that id, because a delete that matches nothing does not
	 * throw.
	 */
	public final boolean deleteUserMark(int userMarkId) {
		boolean b = true;
		try {
			db.execSQL("delete from t_user_mark where _id = " + userMarkId);
		} catch (final Exception e) {
			e.printStackTrace();
			b = false;
		}
		return b;

	}

	/**
	 * Rewrites the content and time of the mark whose id is concatenated into the SQL; it returns
	 * false only when execSQL throws.
	 */
	public final boolean updateUserMark(UserMark userMark) {
		boolean result = true;
		try {
			db.execSQL("update t_user_mark set content=? , mark_time = ? where _id = "
					+ userMark.getId(), new Object[] { userMark.getContent(),
					userMark.getMarkTime() });
		} catch (final Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;

	}

}
