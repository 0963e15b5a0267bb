package com.zenlato.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenlato.constants.StockRankConfig;
import com.zenlato.simustock.BullManActivity;
import com.zenlato.simustock.CatalogPageActivity;
import com.zenlato.simustock.ChooseStockTechnicalActivity;
import com.zenlato.simustock.ChooseStocksActivity;
import com.zenlato.simustock.HelpPageActivity;
import com.zenlato.simustock.NewStockActivity;
import com.zenlato.simustock.PlateMainActivity;
import com.zenlato.simustock.RankPageNewActivity;
import com.zenlato.simustock.StockPageActivity;
import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.simustock.act.game.StockGameCreateActivity;
import com.zenlato.simustock.act.game.StockGameDetailActivity;
import com.zenlato.simustock.act.game.StockGameRankListActivity;
import com.zenlato.simustock.bullman.CurrentPositionFragment;
import com.zenlato.simustock.bullman.ExchangeRecordList;
import com.zenlato.simustock.bullman.FriendList;
import com.zenlato.simustock.bullman.GuessRecordFragment;
import com.zenlato.simustock.bullman.MonthHistoryFragment;
import com.zenlato.simustock.bullman.TradeRecordFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class PackageUtil
{
	/** the tabs a user link names, and the tab of UserPersonalHomePageActivity each opens */
	private static final String[] USER_TABS = {"hold", "exchange", "order", "fans", "overview", "guess"};

	private static final Class[] USER_TAB_CLASSES = {CurrentPositionFragment.class, ExchangeRecordList.class,
			TradeRecordFragment.class, FriendList.class, MonthHistoryFragment.class, GuessRecordFragment.class};

	public static boolean isInstalled(Context context, String packageName)
	{
		try
		{
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/** opens a sys:// link (stock_page, user and the actions TestGoToActivity lists) or an http:// page */
	public static void openPage(String link, Activity activity)
	{
		if (link.startsWith("sys://")) {
			int sep = link.indexOf("?");
			if (sep < 6) {
				return;
			}
			String action = link.substring(6, sep);
			Map<String, String> args = new HashMap<String, String>();
			for (String arg : link.substring(sep + 1).split("&")) {
				if (arg.indexOf("=") > 0) {
					args.put(arg.substring(0, arg.indexOf("=")), arg.substring(arg.indexOf("=") + 1));
				}
			}
			Intent intent = null;
			if ("stock_page".equals(action) || "stock_page_new".equals(action)) {
				if (args.get("symbol") != null) {
					intent = new Intent(activity, StockPageActivity.class);
					intent.putExtra("com.ngb.stock.symbol", args.get("symbol"));
				}
			} else if ("user".equals(action) || "user_simu_info".equals(action)) {
				String userName = args.get("uname");
				if (userName != null) {
					// the tab of the user's page: tab=exchange, or type= one of USER_TABS
					String tab = "user".equals(action) ? args.get("tab") : args.get("type");
					int index = Arrays.asList(USER_TABS).indexOf(tab);
					intent = new Intent(activity, UserPersonalHomePageActivity.class);
					intent.putExtra("user_name", userName);
					intent.putExtra("simple_name", index < 0 ? null : USER_TAB_CLASSES[index].getSimpleName());

					ArrayList allusernms = new ArrayList();
					allusernms.add(userName);
					intent.putStringArrayListExtra("user_names", allusernms);
				}
			} else if ("stock_rank".equals(action)) {
				int category = Arrays.asList(StockRankConfig.getCategoryNames(activity)).indexOf(args.get("t0"));
				String[] subTags = category < 0 ? new String[0] : StockRankConfig.getSubCategoryNames(activity, category);
				int sub = Arrays.asList(subTags).indexOf(args.get("t1"));
				if (sub >= 0) {
					intent = new Intent(activity, RankPageNewActivity.class);
					intent.putExtra("RankType", StockRankConfig.rankTypes[category][sub]);
					intent.putExtra("SubType", StockRankConfig.subTypes[category][sub]);
					intent.putExtra("RankTypes", StockRankConfig.rankTypes[category]);
					intent.putExtra("SubTypes", StockRankConfig.subTypes[category]);
					intent.putExtra("HeaderText", args.get("t0"));
					intent.putExtra("SubHeaderText", args.get("t1"));
					intent.putExtra("SubHeaderTexts", subTags);
				}
			} else if ("choose_stocks".equals(action)) {
				intent = new Intent(activity, ChooseStocksActivity.class);
			} else if ("choose_stocks_tech".equals(action)) {
				intent = new Intent(activity, ChooseStockTechnicalActivity.class);
				intent.putExtra("tech_key", args.get("tech_key"));
			} else if ("plate_list".equals(action)) {
				intent = new Intent(activity, PlateMainActivity.class);
			} else if ("plate_stock_list".equals(action)) {
				if (args.get("symbol") != null && args.get("symbol").length() == 8) {
					intent = new Intent(activity, CatalogPageActivity.class);
					intent.putExtra("symbolListType", (byte) 'P');
					intent.putExtra("market", new byte[] {});
					intent.putExtra("plateSymbol", args.get("symbol").substring(2).getBytes());
				}
			} else if ("newstock".equals(action)) {
				intent = new Intent(activity, NewStockActivity.class);
				intent.putExtra(NewStockActivity.EXTRA_TYPE, args.get("type"));
			} else if ("match_create".equals(action)) {
				intent = new Intent(activity, StockGameCreateActivity.class);
			} else if ("match_detail".equals(action)) {
				intent = new Intent(activity, StockGameDetailActivity.class);
				intent.putExtra("match_id", args.get("match_id"));
				intent.putExtra("invite_code", args.get("invite_code"));
			} else if ("match_rank".equals(action)) {
				intent = new Intent(activity, StockGameRankListActivity.class);
				intent.putExtra("match_id", args.get("match_id"));
			} else if ("bullman".equals(action)) {
				intent = new Intent(activity, BullManActivity.class);
			}
			if (intent != null) {
				activity.startActivity(intent);
			}
		} else if (link.startsWith("http://")) {
			Intent intent = new Intent(activity, HelpPageActivity.class);
			intent.putExtra("url", link);
			activity.startActivity(intent);
		}
	}
}
