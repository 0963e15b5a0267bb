package com.zenlato.simustock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlato.db.StockDbHelper;
import com.zenlato.model.ManagerHoldChange;
import com.zenlato.portfolio.Position;
import com.zenlato.protocol.HttpRequester;
import com.zenlato.server.LocalServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The market lists (categories, sectors, rankings, screener, new shares, news). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for assertShown
public class MarketJobsTest {
	private static LocalServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = LocalServer.start(TestSupport.HOST);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void signIn() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("SYSTEM_SETTING", 0).edit().putBoolean("server_manual_setting", true)
				.putString("server_manual_url", TestSupport.HOST).putBoolean("app_statement", true).commit();
		TestSupport.signIn("trader", "secret");
	}

	/** lets the app's requests finish until the condition holds */
	private static void waitFor(BooleanSupplier done) throws Exception {
		TestSupport.waitUntil(done);
		assertTrue(done.getAsBoolean());
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** clicks a view and starts the screen it asks for */
	private static <T extends Activity> T open(Activity from, View view, Class<T> screen) {
		view.performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return start(screen, next);
	}

	private static Activity home() {
		return start(HomePageActivity.class, new Intent());
	}

	private static boolean inWatchlist(StockDbHelper db, String symbol) {
		for (Object p : db.getAllStocks()) {
			if (symbol.equals(((Position) p).getSymbol())) {
				return true;
			}
		}
		return false;
	}

	private static double number(Object text) {
		return Double.parseDouble(((String) text).replace("%", ""));
	}

	@Test
	public void categoryListsAMarketSortsByAColumnAddsToTheWatchlistAndOpensAStock() throws Exception {
		Activity home = home();
		CatalogActivity catalog = open(home, home.findViewById(R.id.catalog), CatalogActivity.class);
		TestSupport.assertShown(catalog.findViewById(R.id.sh_a), "沪A");
		CatalogPageActivity page = open(catalog, catalog.findViewById(R.id.sh_a), CatalogPageActivity.class);
		waitFor(() -> page.stockList.size() >= 20 && !page.endReached);
		TestSupport.assertShown(page.findViewById(R.id.refresh_icon), null);
		TestSupport.assertShown(page.findViewById(R.id.title_last_price), "最新");
		int first = page.listView.getFirstVisiblePosition();
		TestSupport.assertShown(page.listView.getChildAt(1), (String) ((Map) page.stockList.get(first + 1)).get("stockName"));
		for (int i = 1; i < 20; i++) { // by symbol at first
			String symbol = (String) ((Map) page.stockList.get(i)).get("symbol");
			assertTrue(symbol.startsWith("sh") && symbol.compareTo((String) ((Map) page.stockList.get(i - 1)).get("symbol")) > 0);
		}
		page.findViewById(R.id.title_last_price).performClick();
		waitFor(() -> page.stockList.size() >= 20 && !page.endReached);
		for (int i = 1; i < 20; i++) {
			assertTrue(number(((Map) page.stockList.get(i - 1)).get("lastPrice")) >= number(((Map) page.stockList.get(i)).get("lastPrice")));
		}
		page.onContextItemSelected(new RoboMenuItem(11) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		});
		assertTrue(!page.dbHelper.getAllStocks().isEmpty());
		page.listView.performItemClick(null, 0, 0);
		assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("com.ngb.stock.symbol").startsWith("sh"));
	}

	@Test
	public void everyCategoryListsOnlyItsKindOfSecurity() throws Exception {
		CatalogActivity catalog = start(CatalogActivity.class, new Intent());
		int[] categories = {R.id.sh_a, R.id.sz_a, R.id.sh_b, R.id.sz_b, R.id.hs_zq, R.id.hs_qz, R.id.hs_zxb, R.id.hs_cyb,
				R.id.hs_kj, R.id.hs_fj, R.id.hs_etf, R.id.hs_lof, R.id.sh_zs, R.id.sz_zs, R.id.hs_a, R.id.hs_b};
		String[] symbols = {"sh6.*", "sz(000|002|300).*", "sh900942", "sz200625", "sh010107", "sh580026", "sz002.*", "sz300.*",
				"sh519180", "sh500038", "sh510050", "sz161005", "sh000001", "sz399.*", "sh6.*|sz(000|002|300).*", "sh900942|sz200625"};
		for (int i = 0; i < categories.length; i++) {
			TestSupport.assertShown(catalog.findViewById(categories[i]), catalog.catalogLabels[i]);
			CatalogPageActivity page = open(catalog, catalog.findViewById(categories[i]), CatalogPageActivity.class);
			waitFor(() -> !page.stockList.isEmpty());
			List<String> boards = new ArrayList<>();
			for (Object row : page.stockList) {
				String symbol = (String) ((Map) row).get("symbol");
				assertTrue(catalog.catalogLabels[i] + " lists " + row, symbol.matches(symbols[i]));
				assertTrue(row + " is an A share", !symbol.matches("sz(002|300).*") || "ag".equals(((Map) row).get("stockType")));
				boards.add(symbol.substring(0, 5));
			}
			assertTrue("深A lists " + boards, categories[i] != R.id.sz_a || boards.containsAll(Arrays.asList("sz000", "sz002", "sz300")));
		}
		// a 创业板 row's quote page trades it
		CatalogPageActivity chiNext = open(catalog, catalog.findViewById(R.id.hs_cyb), CatalogPageActivity.class);
		waitFor(() -> !chiNext.stockList.isEmpty());
		chiNext.listView.performItemClick(null, 0, 0);
		StockPageActivity quote = start(StockPageActivity.class, shadowOf(chiNext).getNextStartedActivity());
		QuotePageJobsTest.pickFromMore(quote, 0);
		assertEquals(BuyActivity.class.getName(), shadowOf(quote).getNextStartedActivity().getComponent().getClassName());
	}

	/** RankListFragment's plate codes are blank in the first commit, so its tabs load nothing */
	@Test
	public void sectorTabsStayEmptyWithTheirBlankPlateCodes() throws Exception {
		Activity home = home();
		PlateMainActivity plates = open(home, home.findViewById(R.id.flate), PlateMainActivity.class);
		waitFor(() -> true);
		ListView tab = (ListView) plates.tabViews[0].findViewById(android.R.id.list);
		assertEquals(1, tab.getCount()); // its loading footer only
		TestSupport.assertShown(tab, null);
		IndustryPlateMainActivity industry = start(IndustryPlateMainActivity.class, new Intent());
		waitFor(() -> industry.allLoaded); // the local server keeps no plates
		assertTrue(industry.plateList.isEmpty());
	}

	@Test
	public void industryPlateRowsShowTheirChangeAsAPercentageAndATabTappedAgainStaysSelected() throws Exception {
		IndustryPlateMainActivity industry = start(IndustryPlateMainActivity.class, new Intent());
		waitFor(() -> industry.allLoaded);
		industry.tabButtons[1].performClick();
		industry.tabButtons[1].performClick();
		waitFor(() -> true);
		assertEquals(R.drawable.tab_page_selected, shadowOf(industry.tabButtons[1].getBackground()).getCreatedFromResId());
		Map<String, String> plate = new HashMap<>(); // a row as IndustryPlateLoadTask builds it
		plate.put("stockName", "测试");
		plate.put("changeRatio", "-1.25");
		plate.put("upRatio", "40.0%");
		industry.plateList.add(plate);
		((BaseAdapter) industry.listAdapter).notifyDataSetChanged();
		waitFor(() -> industry.getListView().getChildCount() > 0 && industry.getListView().getChildAt(0).findViewById(R.id.change_ratio) != null);
		TestSupport.assertShown(industry.getListView().getChildAt(0).findViewById(R.id.change_ratio), "-1.25%");
		TestSupport.assertShown(industry.getListView().getChildAt(0).findViewById(R.id.up_ratio), "40.0%");
	}

	@Test
	public void aCategoryLeftWhileItsFirstPageLoadsSortsAgainWhenBack() throws Exception {
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		CatalogActivity catalog = start(CatalogActivity.class, new Intent());
		catalog.findViewById(R.id.sh_a).performClick();
		ActivityController<CatalogPageActivity> screen = Robolectric.buildActivity(CatalogPageActivity.class,
				shadowOf(catalog).getNextStartedActivity()).setup();
		CatalogPageActivity page = screen.get();
		screen.pause(); // the first page arrives after the user has left
		background.runAll();
		ShadowPausedAsyncTask.overrideExecutor(null);
		waitFor(() -> !page.endReached);
		screen.resume();
		assertEquals(View.INVISIBLE, page.footerView.getVisibility());
		page.findViewById(R.id.title_last_price).performClick();
		waitFor(() -> page.stockList.size() >= 20 && !page.endReached);
	}

	@Test
	public void rankingPagesThroughTheServerSwitchesRankAndOpensAStock() throws Exception {
		Activity home = home();
		RankNewActivity ranks = open(home, home.findViewById(R.id.rank_home), RankNewActivity.class);
		View dayRise = ((LinearLayout) ((LinearLayout) ranks.findViewById(R.id.header2)).getChildAt(0)).getChildAt(0);
		TestSupport.assertShown(dayRise, "1日");
		RankPageNewActivity page = open(ranks, dayRise, RankPageNewActivity.class);
		waitFor(() -> page.items.size() >= 20 && !page.loading3);
		assertEquals("zf", page.rankType);
		for (int i = 1; i < page.items.size(); i++) {
			assertTrue(number(((Map) page.items.get(i - 1)).get("rankValue")) >= number(((Map) page.items.get(i)).get("rankValue")));
		}
		TestSupport.assertShown(page.findViewById(R.id.select_other), "其他");
		page.findViewById(R.id.select_other).performClick();
		waitFor(() -> true);
		TestSupport.assertShown(ShadowDialog.getLatestDialog().findViewById(R.id.title), "涨幅");
		TestSupport.assertShown(ShadowDialog.getLatestDialog().findViewById(1), "5日");
		ShadowDialog.getLatestDialog().findViewById(1).performClick();
		waitFor(() -> page.items.size() >= 20 && !page.loading3);
		assertEquals("5", page.subType);
		assertEquals("5日", page.rankTitle.getText().toString());
		String symbol = (String) ((Map) page.items.get(0)).get("symbol");
		TestSupport.assertShown(page.getListView().getChildAt(0), (String) ((Map) page.items.get(0)).get("stockName"));
		page.getListView().performItemClick(null, 0, 0);
		String symbols = shadowOf(page).peekNextStartedActivity().getStringExtra("com.ngb.stock.symbols");
		assertEquals(symbol, shadowOf(page).getNextStartedActivity().getStringExtra("com.ngb.stock.symbol"));
		// the stock page pages through the 5日 ranking alone
		assertTrue(symbols, symbols.startsWith(symbol + ","));
		assertEquals(page.items.size(), symbols.split(",").length);
		// a ranking picked while a refresh still loads lists that ranking alone
		page.findViewById(R.id.refresh).performClick();
		page.findViewById(R.id.select_other).performClick();
		ShadowDialog.getLatestDialog().findViewById(0).performClick();
		waitFor(() -> page.items.size() >= 20 && !page.loading3);
		assertEquals("1日", page.rankTitle.getText().toString());
		for (Object row : page.items) { // a 1日 rise is the day's change
			assertEquals(number(((Map) row).get("zhangdiefu")), number(((Map) row).get("rankValue")), 0.011);
		}
	}

	@Test
	public void rankingMenuSwapsToFallsAndYinLines() throws Exception {
		RankNewActivity ranks = start(RankNewActivity.class, new Intent());
		TestSupport.assertShown(ranks.findViewById(R.id.header2_down), "跌幅");
		ranks.findViewById(R.id.header2_down).performClick();
		((LinearLayout) ((LinearLayout) ranks.findViewById(R.id.header2)).getChildAt(0)).getChildAt(0).performClick();
		Intent falls = shadowOf(ranks).getNextStartedActivity();
		assertEquals("df", falls.getStringExtra("RankType"));
		assertEquals("跌幅", falls.getStringExtra("HeaderText"));
		waitFor(() -> true);
		TestSupport.assertShown(ranks.findViewById(R.id.header6_yin), "阴线");
		ranks.findViewById(R.id.header6_yin).performClick();
		TestSupport.assertShown(((LinearLayout) ranks.findViewById(R.id.header6)).getChildAt(0), "5日");
		((LinearLayout) ranks.findViewById(R.id.header6)).getChildAt(0).performClick();
		assertEquals("yits", shadowOf(ranks).getNextStartedActivity().getStringExtra("RankType"));
	}

	@Test
	public void rankingWithoutTheServerEndsWithAnEmptyList() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("SYSTEM_SETTING", 0).edit()
				.putString("server_manual_url", "127.1.2.3").commit(); // no server answers there
		Intent intent = new Intent().putExtra("RankType", "zf").putExtra("SubType", "1").putExtra("HeaderText", "涨幅")
				.putExtra("SubHeaderText", "1日");
		RankPageNewActivity page = start(RankPageNewActivity.class, intent);
		waitFor(() -> page.endReached); // HttpRequester's GET hands back an empty reply on a failure
		assertTrue(page.items.isEmpty());
	}

	@Test
	public void screenerOpensRankingsTechnicalPatternsAndStrategies() throws Exception {
		ChooseStockBaseActivity base = start(ChooseStockBaseActivity.class, new Intent());
		((LinearLayout) base.findViewById(R.id.header1)).getChildAt(0).performClick();
		assertEquals(RankPageNewActivity.class.getName(), shadowOf(base).getNextStartedActivityForResult().intent.getComponent().getClassName());
		waitFor(() -> true);
		TestSupport.assertShown(base.findViewById(R.id.tech_ma), "均线金叉");
		TestSupport.assertShown(base.findViewById(R.id.tv_entrance), "选股策略");
		ChooseStockTechnicalActivity tech = open(base, base.findViewById(R.id.tech_ma), ChooseStockTechnicalActivity.class);
		waitFor(() -> !tech.stockList.isEmpty());
		TestSupport.assertShown(tech.headerAlertText, "只股票符合条件"); // the list's header row
		tech.dbHelper.db.execSQL("delete from t_mystock"); // the app's database (StockDbHelper) outlives a test
		tech.onContextItemSelected(new RoboMenuItem(11) { // 加入自选, held on the first stock's row
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 1, 0);
			}
		});
		assertTrue(inWatchlist(tech.dbHelper, tech.stockList.get(0).get("symbol")));
		open(base, base.findViewById(R.id.tv_entrance), ChooseStocksActivity.class);
	}

	@Test
	public void strategyCountsItsConditionsAndTakesANewOne() throws Exception {
		// the market at 09:30 of its day: before about 02:00 no stock has the default strategy's 换手率 (5%)
		long toMorning = 34_200_000L - System.currentTimeMillis() % 86_400_000L;
		server.advanceClock(toMorning);
		try {
			ChooseStocksActivity strategies = start(ChooseStocksActivity.class, new Intent());
			TextView desc = (TextView) strategies.findViewById(R.id.result_desc);
			waitFor(() -> desc.getText().toString().contains("只股票符合条件"));
			assertTrue(strategies.conditions.get(0).get("StocksNumber").endsWith("只"));
			TestSupport.assertShown(strategies.conditionList.getChildAt(1), strategies.conditions.get(1).get("StocksNumber"));
			TestSupport.assertShown(strategies.resultList.getChildAt(0), strategies.results.get(0).get("StockName"));
			strategies.findViewById(R.id.tv_action_add_condition).performClick();
			ChooseStockAddConditionActivity add = start(ChooseStockAddConditionActivity.class,
					shadowOf(strategies).getNextStartedActivityForResult().intent);
			TestSupport.assertShown(((LinearLayout) add.findViewById(R.id.header4)).getChildAt(0), "1日");
			((LinearLayout) add.findViewById(R.id.header4)).getChildAt(0).performClick(); // 换手率, 1日
			((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.value1)).setText("1");
			ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
			assertTrue(add.isFinishing());
			desc.setText("");
			shadowOf(strategies).receiveResult(new Intent(add, ChooseStockAddConditionActivity.class), Activity.RESULT_OK, shadowOf(add).getResultIntent());
			waitFor(() -> desc.getText().toString().contains("只股票符合条件"));
			assertEquals(3, strategies.conditions.size());
			assertTrue(strategies.conditions.get(2).get("StocksNumber").endsWith("只"));
			strategies.findViewById(R.id.tv_action_add_condition).performClick();
			add = start(ChooseStockAddConditionActivity.class, shadowOf(strategies).getNextStartedActivityForResult().intent);
			TestSupport.assertShown(((LinearLayout) add.findViewById(R.id.header5)).getChildAt(5), "240日");
			((LinearLayout) add.findViewById(R.id.header5)).getChildAt(5).performClick(); // 成交额, 240日: past the int range
			((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.value1)).setText("1");
			ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
			desc.setText("");
			shadowOf(strategies).receiveResult(new Intent(add, ChooseStockAddConditionActivity.class), Activity.RESULT_OK, shadowOf(add).getResultIntent());
			waitFor(() -> desc.getText().toString().contains("只股票符合条件"));
			String shown = strategies.results.get(0).get("ParamValue");
			assertTrue(shown, shown.matches(".*240日成交额：<font color=\"#00FFFF\">[0-9.]+万?亿</font>.*"));
		} finally {
			server.advanceClock(-toMorning);
		}
	}

	@Test
	public void switchingConditionsOffKeepsEachValueUnderItsName() throws Exception {
		long toMorning = 34_200_000L - System.currentTimeMillis() % 86_400_000L; // as above
		server.advanceClock(toMorning);
		try {
			ChooseStocksActivity strategies = start(ChooseStocksActivity.class, new Intent());
			TextView desc = (TextView) strategies.findViewById(R.id.result_desc);
			waitFor(() -> desc.getText().toString().contains("只股票符合条件"));
			TestSupport.assertShown(strategies.resultList.getChildAt(0), "当日换手率：");
			strategies.conditionList.getChildAt(1).findViewById(R.id.stop_condition).performClick(); // 当日换手率 off
			waitFor(() -> desc.getText().toString().contains("只股票符合条件"));
			assertTrue(!TestSupport.reads(strategies.resultList.getChildAt(0), "当日换手率"));
			strategies.conditionList.getChildAt(1).findViewById(R.id.stop_condition).performClick(); // on again
			waitFor(() -> desc.getText().toString().contains("只股票符合条件"));
			strategies.conditionList.getChildAt(0).findViewById(R.id.stop_condition).performClick(); // 当日涨幅 off
			waitFor(() -> desc.getText().toString().contains("只股票符合条件"));
			assertTrue(strategies.results.get(0).get("ParamValue").startsWith("当日换手率："));
			TestSupport.assertShown(strategies.resultList.getChildAt(0), "当日换手率：");
		} finally {
			server.advanceClock(-toMorning);
		}
	}

	@Test
	public void hotQueriesListRisingAndHotStocks() throws Exception {
		SelectedHotActivity hot = start(SelectedHotActivity.class, new Intent());
		((TextView) hot.findViewById(R.id.increce_count)).setText("5");
		TestSupport.assertShown(hot.findViewById(R.id.increce_count), "5");
		TestSupport.assertShown(hot.findViewById(R.id.submit), "热度上升");
		hot.findViewById(R.id.submit).performClick();
		waitFor(() -> hot.items.size() == 5);
		((TextView) hot.findViewById(R.id.count2)).setText("3");
		((TextView) hot.findViewById(R.id.dn)).setText("1");
		TestSupport.assertShown(hot.findViewById(R.id.count2), "3");
		TestSupport.assertShown(hot.findViewById(R.id.dn), "1");
		TestSupport.assertShown(hot.findViewById(R.id.submit2), "热门股");
		hot.findViewById(R.id.submit2).performClick();
		waitFor(() -> hot.items.size() == 3); // a new query clears the list first
		assertTrue(hot.items.get(2).get("stockName") != null);
	}

	@Test
	public void rankFilterAddsTheStocksWithinTheLimitsToTheWatchlist() throws Exception {
		JSONArray rank = new JSONObject((String) HttpRequester.httpGet("http://" + TestSupport.HOST + ":8000/data/get_stock_rank?rank_type=zf&count=50",
				null).get("content")).getJSONArray("data");
		String riser = rank.getJSONArray(0).getString(0);
		Intent intent = new Intent().putStringArrayListExtra("symbols", new ArrayList<>(Arrays.asList(riser, rank.getJSONArray(rank.length() - 1).getString(0))))
				.putStringArrayListExtra("names", new ArrayList<>(Arrays.asList("涨得最多", "跌得最多")));
		SelectedRankActivity filter = start(SelectedRankActivity.class, intent);
		filter.findViewById(R.id.submit).performClick();
		assertTrue(ShadowToast.showedToast("量比、放量上涨、买卖盘差比不能为空"));
		for (int id : new int[] { R.id.input_liangbi, R.id.input_fangUp, R.id.input_chabi }) {
			((TextView) filter.findViewById(id)).setText("100");
		}
		((TextView) filter.findViewById(R.id.input_pos_limit)).setText("50");
		filter.findViewById(R.id.submit).performClick();
		waitFor(() -> filter.descView.getText().toString().endsWith("筛选结束"));
		assertEquals("," + riser, filter.selectedSymbols.toString()); // the faller is in no 放量上涨 rank
		assertTrue(inWatchlist(filter.dbHelper, riser));
	}

	@Test
	public void olderRankMenuOpensAPagedRanking() throws Exception {
		RankActivity ranks = start(RankActivity.class, new Intent());
		TestSupport.assertShown(ranks.findViewById(R.id.day30_change_hand), "30日换手率");
		RankPageActivity page = open(ranks, ranks.findViewById(R.id.today_up), RankPageActivity.class);
		waitFor(() -> page.getListView().getAdapter().getCount() > 20);
		TestSupport.assertShown(page.rankColumnButton, "涨幅");
		page.rankColumnButton.performClick();
		TestSupport.waitUntil(() -> true);
		TestSupport.assertShown(ShadowDialog.getLatestDialog().findViewById(R.id.today_down), "跌幅");
		ShadowDialog.getLatestDialog().findViewById(R.id.today_down).performClick();
		waitFor(() -> page.getListView().getAdapter().getCount() > 20);
		assertEquals("跌幅", page.rankColumnButton.getText().toString());
		for (int i = 1; i < 20; i++) { // the fallers first
			assertTrue(number(((Map) page.rows.get(i - 1)).get("zhangdiefu")) <= number(((Map) page.rows.get(i)).get("zhangdiefu")));
		}
		page.getListView().performItemClick(null, 0, 0);
		// the stock page pages through the fallers alone
		String symbols = shadowOf(page).getNextStartedActivity().getStringExtra("com.ngb.stock.symbols");
		assertTrue(symbols, symbols.startsWith(((Map) page.rows.get(0)).get("symbol") + ","));
	}

	@Test
	public void importantIndicesShowTheIndicesTheMarketQuotes() throws Exception {
		CatalogPageZyzsActivity indices = start(CatalogPageZyzsActivity.class, new Intent());
		waitFor(() -> !indices.stockList.isEmpty());
		assertEquals("上证指数", indices.stockList.get(0).get("stockName"));
		assertEquals(3, indices.stockList.size());
	}

	@Test
	public void newSharesTabsListTheirSharesAndOpenOne() throws Exception {
		NewStockActivity shares = start(NewStockActivity.class, new Intent());
		TestSupport.assertShown(shares.findViewById(R.id.btn2), "已上新股");
		shares.findViewById(R.id.btn2).performClick();
		NewStockTab listed = (NewStockTab) shares.pageInstances[2];
		waitFor(() -> !listed.stocks.isEmpty());
		listed.onItemClick(null, null, 0, 0);
		NewStockPageActivity detail = start(NewStockPageActivity.class, shadowOf(shares).getNextStartedActivity());
		assertEquals(listed.stocks.get(0).name, detail.stockNameView.getText().toString());
		TestSupport.assertShown(detail.findViewById(R.id.apply_guide_kechuang), "科创板申购指南");
	}

	@Test
	public void managerHoldingChangesShowARowEach() {
		ManagerHoldChange change = new ManagerHoldChange();
		change.date = "2026-12-01";
		change.changeNum = "-1000";
		Intent intent = new Intent().putExtra("manager_name", "张三").putExtra("symbol", "sh600000")
				.putExtra("list", new ArrayList<>(List.of(change)));
		F10ManagerActivity managers = start(F10ManagerActivity.class, intent);
		assertEquals(1, managers.right.getChildCount());
		assertEquals(2, managers.left.getChildCount());
		TestSupport.assertShown(managers.right.getChildAt(0), "-1000");
	}

	@Test
	public void latestNewsListsTheMarketsMoves() throws Exception {
		LatestNewsActivity news = start(LatestNewsActivity.class, new Intent());
		waitFor(() -> !news.newsItems.isEmpty());
		assertTrue(news.newsItems.get(0).get("title").matches(".*(上涨|下跌).*%"));
		TestSupport.assertShown(news.getListView().getChildAt(0), news.newsItems.get(0).get("title"));
		shadowOf(news.getListView()).performItemClick(0);
		String page = shadowOf(news).getNextStartedActivity().getStringExtra("url");
		assertTrue(page, page.matches("http://" + TestSupport.HOST + ":8000/stock_info_page\\?aid=\\d+"));
		assertTrue(((String) com.zenlato.protocol.HttpRequester.httpGet(page, null).get("content"))
				.startsWith(news.newsItems.get(0).get("title").replaceAll("(上涨|下跌).*", "")));
	}
}
