package com.zenlato.simustock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.HttpRequester;
import com.zenlato.server.LocalServer;
import com.zenlato.simustock.tool.ToolClearActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buy, sell (T+1), cancel, holdings and account, trade and order history, share a trade. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for assertShown
public class TradingJobsTest {
	private static final long DAY = 86_400_000L;
	private LocalServer server;

	@Before
	public void start() throws Exception {
		// spinners tell their listener of a selection on layout, with the selected view, as on a device
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		server = TestSupport.startServer();
		TestSupport.signIn("trader", "secret1");
		// the user once ticked "don't remind me again" on the notice about orders outside trading hours
		RuntimeEnvironment.getApplication().getSharedPreferences("USER_SETTING", 0).edit()
				.putBoolean("msg_order_in_business_time", true).commit();
	}

	/** the screens a test starts, paused after it so that their refresh timers stop */
	private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> STARTED = new java.util.ArrayList<>();

	private static <T extends android.app.Activity> org.robolectric.android.controller.ActivityController<T> started(
			org.robolectric.android.controller.ActivityController<T> controller) {
		STARTED.add(controller);
		return controller;
	}

	@After
	public void stop() {
		for (org.robolectric.android.controller.ActivityController<?> c : STARTED) {
			c.pause();
		}
		STARTED.clear();
		System.clearProperty("robolectric.useRealSpinnerSelection");
		server.stop();
	}


	/** a request of the signed-in user straight to the server, to set the scene */
	private static String ask(String pathAndQuery) {
		String cookie = RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null);
		return (String) HttpRequester.httpGet("http://" + TestSupport.HOST + ":8000/" + pathAndQuery, cookie).get("content");
	}

	/** opens the buy screen as the stock page's 模拟买入 does and orders at a given price */
	private static BuyActivity buy(String price, String volume, boolean shareToSina) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class);
		intent.putExtra("symbol", "sh600000");
		intent.putExtra("stockName", "浦发银行");
		return buy(intent, price, volume, shareToSina);
	}

	private static BuyActivity buy(Intent intent, String price, String volume, boolean shareToSina) throws Exception {
		BuyActivity buy = started(Robolectric.buildActivity(BuyActivity.class, intent)).setup().get();
		TextView cash = buy.findViewById(R.id.left_money);
		TestSupport.waitUntil(() -> !"0.0".equals(cash.getText().toString()));
		((Spinner) buy.findViewById(R.id.offer_method_sp)).setSelection(1); // 指定价格: the quote socket can't answer
		shadowOf(Looper.getMainLooper()).idle();
		EditText priceInput = buy.findViewById(R.id.custom_price_value);
		priceInput.requestFocus();
		priceInput.setText(price);
		buy.findViewById(R.id.buy_number).requestFocus();
		((EditText) buy.findViewById(R.id.buy_number)).setText(volume);
		TestSupport.assertShown(buy.findViewById(R.id.offer_method_sp), "指定价格");
		TestSupport.assertShown(priceInput, price);
		TestSupport.assertShown(buy.findViewById(R.id.buy_number), volume);
		TestSupport.assertShown(buy.findViewById(R.id.confirm_buy), "确定");
		buy.findViewById(R.id.confirm_buy).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		if (confirm.findViewById(R.id.sina_weibo) != null) {
			((CheckBox) confirm.findViewById(R.id.sina_weibo)).setChecked(shareToSina);
			((CheckBox) confirm.findViewById(R.id.tencent_weibo)).setChecked(false);
			confirm.findViewById(R.id.btn1).performClick();
			TestSupport.waitUntil(buy::isFinishing);
		}
		return buy;
	}

	/** the trading centre as the home page's 我的交易 or an order's end opens it, on the tab asked for */
	/** the trading centre's buy tab once the user has picked 浦发银行 by its code and chosen 指定价格 */
	private static View buyTabWithAStockPicked(PersonalTradingCenterActivity center) throws Exception {
		View page = center.tabViews[center.currentTab];
		AutoCompleteTextView code = page.findViewById(R.id.stock_code);
		code.setText("600000");
		TestSupport.waitUntil(() -> code.getAdapter().getCount() == 1 && !"0.0".equals(((TextView) page.findViewById(R.id.left_money)).getText().toString()));
		ListView dropDown = new ListView(center);
		dropDown.setAdapter((ListAdapter) code.getAdapter());
		code.getOnItemClickListener().onItemClick(dropDown, null, 0, 0); // the user picks 浦发银行
		((Spinner) page.findViewById(R.id.offer_method_sp)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	private static PersonalTradingCenterActivity center(Intent intent, int tabButton) throws Exception {
		PersonalTradingCenterActivity center = started(Robolectric.buildActivity(PersonalTradingCenterActivity.class,
				intent == null ? new Intent(RuntimeEnvironment.getApplication(), PersonalTradingCenterActivity.class) : intent))
				.setup().get();
		if (tabButton != 0) {
			center.findViewById(tabButton).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return center;
	}

	private static ListView list(PersonalTradingCenterActivity center) {
		return center.tabViews[center.currentTab].findViewById(android.R.id.list);
	}

	private static List<String> rows(PersonalTradingCenterActivity center) {
		ListView list = list(center);
		List<String> rows = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			rows.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return rows;
	}

	/** the row as the list shows it on the screen */
	private static View shownRow(PersonalTradingCenterActivity center, int i) throws Exception {
		TestSupport.waitUntil(() -> list(center).getChildCount() > list(center).getHeaderViewsCount() + i);
		return list(center).getChildAt(list(center).getHeaderViewsCount() + i - list(center).getFirstVisiblePosition());
	}

	private static View row(PersonalTradingCenterActivity center, int i) {
		ListView list = list(center);
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	@Test
	public void buyAtAGivenPriceFillsAndOpensTheOrdersTab() throws Exception {
		BuyActivity buy = buy("1000", "200", false);
		assertTrue(ShadowToast.showedToast("委托已提交"));
		PersonalTradingCenterActivity center = center(shadowOf(buy).getNextStartedActivity(), 0);
		TestSupport.waitUntil(() -> rows(center).size() == 1);
		assertTrue(center.tabFragments[center.currentTab] instanceof com.zenlato.simustock.bullman.TradeRecordFragment);
		List<String> orders = rows(center);
		assertEquals(1, orders.size());
		assertTrue(orders.get(0), orders.get(0).contains("status=已成交") && orders.get(0).contains("volumn=200"));
	}

	/** the quote page of a stock found by search, as SearchStockActivity opens it, and its menu's 模拟买入 */
	private static Intent buyFromQuotePage(String code) throws Exception {
		HomePageActivity home = started(Robolectric.buildActivity(HomePageActivity.class)).setup().get();
		home.findViewById(R.id.search_stock).performClick();
		SearchStockActivity search = started(Robolectric.buildActivity(SearchStockActivity.class,
				shadowOf(home).getNextStartedActivity())).setup().get();
		((EditText) search.findViewById(R.id.symbol_input_text)).setText(code);
		((ListView) search.findViewById(R.id.list)).performItemClick(null, 0, 0);
		StockPageActivity page = started(Robolectric.buildActivity(StockPageActivity.class,
				shadowOf(search).getNextStartedActivity())).setup().get();
		page.findViewById(R.id.more).performClick();
		GridView menu = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.assertShown(menu.getChildAt(0), "模拟买入");
		menu.performItemClick(null, 0, 0);
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void aChiNextStockIsBoughtFromItsQuotePageAndABShareIsNot() throws Exception {
		assertEquals(null, buyFromQuotePage("900942")); // 黄山B股
		assertEquals("目前只有沪深A股才能参与交易！", DialogMessage.message);
		Intent intent = buyFromQuotePage("300750");
		assertEquals(BuyActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("sz300750", intent.getStringExtra("symbol"));
		buy(intent, "1000", "100", false);
		assertTrue(ShadowToast.showedToast("委托已提交"));
		assertEquals("0~0_100", ask("gm/get_user_stock_num?uname=trader&symbol=sz300750")); // held, sellable tomorrow
	}

	@Test
	public void buyFromTheTradingCentresBuyTabOpensTheOrdersTab() throws Exception {
		PersonalTradingCenterActivity center = center(null, R.id.btn_buy);
		TestSupport.assertShown(center.findViewById(R.id.btn_buy), "买入");
		View page = buyTabWithAStockPicked(center);
		AutoCompleteTextView code = page.findViewById(R.id.stock_code);
		EditText price = page.findViewById(R.id.custom_price_value);
		price.setText("1000");
		price.getOnFocusChangeListener().onFocusChange(price, false); // the user moves on to the quantity
		((EditText) page.findViewById(R.id.buy_number)).setText("100");
		TestSupport.assertShown(code, "600000");
		TestSupport.assertShown(price, "1000");
		TestSupport.assertShown(page.findViewById(R.id.buy_number), "100");
		TestSupport.assertShown(page.findViewById(R.id.confirm_buy), "确定");
		page.findViewById(R.id.confirm_buy).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		((CheckBox) confirm.findViewById(R.id.sina_weibo)).setChecked(false);
		((CheckBox) confirm.findViewById(R.id.tencent_weibo)).setChecked(false);
		confirm.findViewById(R.id.btn1).performClick();
		TestSupport.waitUntil(() -> center.currentTab == 4 && rows(center).size() == 1);
		assertTrue(ShadowToast.showedToast("委托已提交"));
		assertTrue(rows(center).get(0), rows(center).get(0).contains("status=已成交"));
	}

	@Test
	public void theTradingCentresBuyTabTakesOddPricesAndQuantities() throws Exception {
		PersonalTradingCenterActivity center = center(null, R.id.btn_buy);
		View page = buyTabWithAStockPicked(center);
		EditText price = page.findViewById(R.id.custom_price_value);
		TextView canBuy = page.findViewById(R.id.number_can_buy);
		String before = canBuy.getText().toString();
		for (String odd : new String[] {".", "0"}) { // left behind half typed: the most that can be bought stays
			price.setText(odd);
			price.getOnFocusChangeListener().onFocusChange(price, false);
			assertEquals(before, canBuy.getText().toString());
		}
		price.setText("10");
		price.getOnFocusChangeListener().onFocusChange(price, false);
		assertEquals("100000", canBuy.getText().toString());
		EditText quantity = page.findViewById(R.id.buy_number);
		quantity.setText("10000000000"); // more than can be bought
		DialogMessage.message = null;
		page.findViewById(R.id.confirm_buy).performClick();
		assertEquals("买入数量必须小于最大可买数量！", DialogMessage.message);
		price.setText(""); // no price given: nothing to confirm
		quantity.setText("100");
		page.findViewById(R.id.confirm_buy).performClick();
		assertEquals(null, shadowOf(center).getDialogById(101));
	}

	@Test
	public void buyChecksTheQuantityAgainstLotsAndTheMaximum() throws Exception {
		buy("10", "150", false);
		assertEquals("股票数量必须是100的整数倍！", DialogMessage.message);
		buy("10", "100100", false); // 1,000,000 cash buys at most 100,000 shares at 10
		assertEquals("买入数量必须小于最大可买数量！", DialogMessage.message);
		// a price of 0 or a lone point gives no maximum: it stays as it was, no quote yet
		assertEquals("0", ((TextView) buy("0", "100", false).findViewById(R.id.number_can_buy)).getText().toString());
		buy(".", "100", false);
		assertEquals("买入数量必须小于最大可买数量！", DialogMessage.message);
		DialogMessage.message = null;
		buy("10", "3000000000", false); // past the int range
		assertEquals("买入数量必须小于最大可买数量！", DialogMessage.message);
		assertEquals("0~", ask("get_orders?uname=trader&pg_num=0&count=20"));
	}

	@Test
	public void sellFromTheHoldingsRowOnTheNextDay() throws Exception {
		ask("add_order?price_method=L&price=0&symbol=sh600000&direction=B&volume=300");
		server.advanceClock(DAY);
		PersonalTradingCenterActivity center = center(null, 0);
		TestSupport.waitUntil(() -> rows(center).size() == 1);
		TestSupport.assertShown(shownRow(center, 0).findViewById(R.id.sell_out), "卖出");
		row(center, 0).findViewById(R.id.sell_out).performClick();
		Intent intent = shadowOf(center).getNextStartedActivity();
		SellActivity sell = started(Robolectric.buildActivity(SellActivity.class, intent)).setup().get();
		TextView sellable = sell.findViewById(R.id.number_can_sell);
		TestSupport.waitUntil(() -> "300".equals(sellable.getText().toString()));
		TestSupport.assertShown(sellable, "300");
		TestSupport.assertShown(sell.findViewById(R.id.confirm_sell), "确定");
		sell.findViewById(R.id.confirm_sell).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		((CheckBox) confirm.findViewById(R.id.sina_weibo)).setChecked(false);
		((CheckBox) confirm.findViewById(R.id.tencent_weibo)).setChecked(false);
		confirm.findViewById(R.id.btn1).performClick();
		TestSupport.waitUntil(sell::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(sell).getResultCode());
		assertEquals("0~", ask("gm/get_user_stock_num?uname=trader&symbol=sh600000"));
	}

	@Test
	public void sharesBoughtTodayCanNotBeSoldUntilTheNextDay() throws Exception {
		ask("add_order?price_method=L&price=0&symbol=sh600000&direction=B&volume=300");
		PersonalTradingCenterActivity center = center(null, 0);
		TestSupport.waitUntil(() -> rows(center).size() == 1);
		row(center, 0).findViewById(R.id.sell_out).performClick();
		assertTrue(((ConfirmDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString().contains("T+1"));
		Intent intent = new Intent(center, SellActivity.class).putExtra("symbol", "sh600000").putExtra("stockName", "浦发银行");
		SellActivity sell = started(Robolectric.buildActivity(SellActivity.class, intent)).setup().get();
		TestSupport.waitUntil(() -> "0".equals(((TextView) sell.findViewById(R.id.number_can_sell)).getText().toString()));
		sell.findViewById(R.id.confirm_sell).performClick();
		assertEquals("不能卖出该股票！", DialogMessage.message);
		assertTrue(ask("add_order?price_method=L&price=0&symbol=sh600000&direction=S&volume=100").startsWith("2~"));
	}

	@Test
	public void sellRefusesAVolumeTooLargeForANumber() throws Exception {
		ask("add_order?price_method=L&price=0&symbol=sh600000&direction=B&volume=300");
		server.advanceClock(DAY);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellActivity.class).putExtra("symbol", "sh600000").putExtra("stockName", "浦发银行");
		SellActivity sell = started(Robolectric.buildActivity(SellActivity.class, intent)).setup().get();
		TestSupport.waitUntil(() -> "300".equals(((TextView) sell.findViewById(R.id.number_can_sell)).getText().toString()));
		((EditText) sell.findViewById(R.id.buy_number)).setText("3000000000");
		sell.findViewById(R.id.confirm_sell).performClick();
		assertEquals("卖出数量不能大于最大可卖数量！", DialogMessage.message);
		assertEquals("0~300_300", ask("gm/get_user_stock_num?uname=trader&symbol=sh600000"));
	}

	@Test
	public void cancelAnOpenOrderFromTheWithdrawTab() throws Exception {
		ask("add_order?price_method=S&price=0.01&symbol=sh600000&direction=B&volume=100");
		PersonalTradingCenterActivity center = center(null, R.id.btn_withdraw);
		TestSupport.waitUntil(() -> rows(center).size() == 1);
		assertEquals(1, rows(center).size());
		TestSupport.assertShown(center.findViewById(R.id.btn_withdraw), "撤单");
		TestSupport.assertShown(shownRow(center, 0).findViewById(R.id.withdrawal_order), "买入撤单");
		View order = row(center, 0);
		assertEquals("买入撤单", ((TextView) order.findViewById(R.id.withdrawal_order)).getText().toString());
		order.findViewById(R.id.withdrawal_order).performClick();
		ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertEquals("您确认撤单吗？", confirm.messageView.getText().toString());
		confirm.getPositiveButton().performClick();
		TestSupport.waitUntil(() -> ShadowToast.showedToast("撤单成功") && rows(center).isEmpty());
		assertTrue(ShadowToast.showedToast("撤单成功"));
		assertEquals(0, rows(center).size());
		assertTrue(ask("get_orders?uname=trader").endsWith("_C"));
	}

	@Test
	public void holdingsShowPositionsLevelRankAndLinks() throws Exception {
		ask("add_order?price_method=L&price=0&symbol=sh600000&direction=B&volume=300");
		HomePageActivity home = started(Robolectric.buildActivity(HomePageActivity.class)).setup().get();
		home.findViewById(R.id.personal_center).performClick(); // 我的交易
		PersonalTradingCenterActivity center = center(shadowOf(home).getNextStartedActivity(), 0);
		View header = list(center).getAdapter().getView(0, null, list(center));
		android.widget.ViewFlipper links = header.findViewById(R.id.dynamic_msg);
		TestSupport.waitUntil(() -> rows(center).size() == 1 && links.getChildCount() > 0
				&& ((TextView) header.findViewById(R.id.user_rank)).getText().length() > 0);
		List<String> holdings = rows(center);
		assertEquals(1, holdings.size());
		assertTrue(holdings.get(0), holdings.get(0).contains("stockNumber=300") && holdings.get(0).contains("numberCanSell=0"));
		assertEquals("LV1", ((TextView) header.findViewById(R.id.user_level)).getText().toString());
		assertEquals("经验：10", ((TextView) header.findViewById(R.id.user_experience)).getText().toString());
		assertTrue(((TextView) header.findViewById(R.id.user_rank)).getText().toString().startsWith("模拟炒股总收益"));
		assertEquals("trader买入300股浦发银行", ((TextView) links.getChildAt(0)).getText().toString());
	}

	@Test
	public void holdingsSoldOutShowTheCashAfterAUserPageWasOpened() throws Exception {
		ask("add_order?price_method=L&price=0&symbol=sh600000&direction=B&volume=300");
		server.advanceClock(DAY);
		PersonalTradingCenterActivity center = center(null, 0);
		TestSupport.waitUntil(() -> rows(center).size() == 1);
		View header = list(center).getAdapter().getView(0, null, list(center));
		UserPersonalHomePageActivity page = started(Robolectric.buildActivity(UserPersonalHomePageActivity.class,
				new Intent(center, UserPersonalHomePageActivity.class).putExtra("user_name", "trader"))).setup().get();
		TestSupport.waitUntil(() -> page.contentLayout.getChildCount() > 0);
		page.findViewById(R.id.btn_current_position).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ask("add_order?price_method=L&price=0&symbol=sh600000&direction=S&volume=300");
		String cash = ask("user_money?uname=trader").substring(2).split("_")[0];
		center.findViewById(R.id.btn_current_position).performClick(); // back on the trading centre's 持仓
		TestSupport.waitUntil(() -> rows(center).isEmpty() && cash.equals(((TextView) header.findViewById(R.id.tv1)).getText().toString()));
		assertEquals(cash, ((TextView) header.findViewById(R.id.tv1)).getText().toString());
	}

	@Test
	public void tradeHistoryIsPagedByTwenty() throws Exception {
		for (int i = 0; i < 21; i++) {
			ask("add_order?price_method=L&price=0&symbol=sh600000&direction=B&volume=100");
		}
		PersonalTradingCenterActivity center = center(null, R.id.btn_exchange_detail);
		TestSupport.assertShown(center.findViewById(R.id.btn_exchange_detail), "成交");
		TestSupport.waitUntil(() -> rows(center).size() == 20);
		assertEquals(20, rows(center).size());
		assertTrue(rows(center).get(0), rows(center).get(0).contains("type=买入"));
		((AbsListView.OnScrollListener) center.tabFragments[center.currentTab]).onScroll(list(center), 0, 21, 21);
		TestSupport.waitUntil(() -> rows(center).size() == 21);
		assertEquals(21, rows(center).size());
	}

	@Test
	public void myGuessesTabListsTheUsersGuesses() throws Exception {
		assumeTrue("guesses are GameArea's (games branch)", ask("gm/guess?symbol=sh600000&time_interval=1d&dir=U&poll=100").startsWith("0~"));
		PersonalTradingCenterActivity center = center(null, R.id.btn_guess);
		TestSupport.assertShown(center.findViewById(R.id.btn_guess), "猜涨跌");
		TestSupport.waitUntil(() -> rows(center).size() == 1);
		assertTrue(rows(center).get(0), rows(center).get(0).contains("stockName=浦发银行") && rows(center).get(0).contains("orientation=U"));
	}

	@Test
	public void resetNeedsAClearCardAndThenClearsTheTrades() throws Exception {
		assumeTrue("clear cards are ShopArea's (games branch)", ask("gm/user_tool_num?perm_type=clear").startsWith("0~"));
		ask("add_order?price_method=L&price=0&symbol=sh600000&direction=B&volume=300");
		PersonalTradingCenterActivity center = center(null, 0);
		TestSupport.assertShown(center.findViewById(R.id.btn), "清零");
		center.findViewById(R.id.btn).performClick(); // 清零
		Intent intent = shadowOf(center).getNextStartedActivity();
		ToolClearActivity noCard = started(Robolectric.buildActivity(ToolClearActivity.class, intent)).setup().get();
		TestSupport.waitUntil(() -> "X0".equals(((TextView) noCard.findViewById(R.id.num)).getText().toString()));
		noCard.findViewById(R.id.confirm).performClick();
		assertTrue(ShadowToast.showedToast("您的清零卡数量为0，无法完成该操作，请购买清零卡"));
		ask("gm/buy_props?prop_type=clear&num=1&pay=bean");
		ToolClearActivity clear = started(Robolectric.buildActivity(ToolClearActivity.class, intent)).setup().get();
		TestSupport.waitUntil(() -> "X1".equals(((TextView) clear.findViewById(R.id.num)).getText().toString()));
		clear.findViewById(R.id.confirm).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		TestSupport.waitUntil(clear::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(clear).getResultCode());
		assertEquals("0~", ask("get_orders?uname=trader"));
		assertEquals("0~1000000.00_1000000.00", ask("user_money?uname=trader"));
	}

	@Test
	public void shareATradeToSinaWeiboEndsInTheTradingCentre() throws Exception {
		BuyActivity buy = buy("1000", "100", true);
		assertTrue(ShadowToast.showedToast("取消新浪微博授权"));
		assertEquals(PersonalTradingCenterActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ask("get_orders?uname=trader").endsWith("_Y"));
	}
}
