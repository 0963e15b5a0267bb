package com.zenlato.simustock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.HttpRequester;
import com.zenlato.server.LocalServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The quote page: quote and minute chart, K-lines, news and company data, who traded. */
@RunWith(RobolectricTestRunner.class)
public class QuotePageJobsTest {
	private LocalServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** lets the screen's tasks finish, as AppStart.launch does */
	static void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	/** the intent CatalogItemClickListener2 builds for the first row of a two-stock list */
	static Intent stockIntent(Class<?> screen, char source) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("com.ngb.stock.source", source)
				.putExtra("com.ngb.stock.symbol", "sh600000").putExtra("com.ngb.stock.stockName", "浦发银行")
				.putExtra("com.ngb.stock.stockType", "ag").putExtra("com.ngb.stock.symbols", "sh600000,sz000001")
				.putExtra("com.ngb.stock.stockNames", "浦发银行,平安银行").putExtra("com.ngb.stock.stockTypes", "ag,ag");
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** opens the quote page's 更多 menu and taps its item at the position */
	static void pickFromMore(Activity page, int position) {
		page.findViewById(R.id.more).performClick();
		((GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, position, position);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String get(String url) throws Exception {
		return (String) HttpRequester.httpGet(url, null).get("content");
	}

	@Test
	public void quotePageShowsTheStockItsHeadlinesAndPagesThroughTheList() throws Exception {
		StockPageActivity page = open(StockPageActivity.class, stockIntent(StockPageActivity.class, '1'));
		assertEquals("浦发银行", text(page, R.id.stock_page_name));
		assertEquals("600000", text(page, R.id.stock_page_code));
		// the socket can't tell the codec's requests apart (blank command bytes): the failed-request view
		assertEquals(" --", text(page, R.id.sp_last_Price));
		assertTrue(ShadowToast.getTextOfLatestToast().matches("网络连接(超时|异常)，请检查网络连接！"));
		TextView headline = (TextView) page.adFlipper.getChildAt(1);
		assertTrue(headline.getText().toString().startsWith("浦发银行（600000）报"));
		TestSupport.assertShown(page.findViewById(R.id.content), null);
		headline.performClick();
		assertEquals(HelpPageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		TestSupport.assertShown(page.findViewById(R.id.next), "下一个");
		page.findViewById(R.id.next).performClick();
		settle();
		assertEquals("平安银行", text(page, R.id.stock_page_name));
		page.findViewById(R.id.next).performClick();
		assertEquals("600000", text(page, R.id.stock_page_code));
	}

	@Test
	public void klinePeriodsAndIndicatorsSwitchOverEmptyCharts() throws Exception {
		StockPageActivity page = open(StockPageActivity.class, stockIntent(StockPageActivity.class, '1'));
		TestSupport.assertShown(page.findViewById(R.id.btn_kline), "K线");
		page.findViewById(R.id.btn_kline).performClick();
		settle();
		TestSupport.assertShown(page.klineTabButtons[1], "周K");
		page.klineTabButtons[1].performClick();
		settle();
		TestSupport.assertShown(page.floatButtonView.findViewById(R.id.btn_macd_layout), "MACD");
		TestSupport.assertShown(page.findViewById(R.id.more), "更多");
		assertSame(page.klineContainer, page.weekKlineView.getParent());
		assertEquals(page.mainIndicatorNames[0], page.weekKlineView.mainIndicator);
		page.floatButtonView.findViewById(R.id.btn_macd_layout).performClick();
		assertEquals(1, page.selectedSubIndicator);
		TestSupport.assertShown(page.floatButtonView.findViewById(R.id.btn_expma_layout), "其他");
		page.floatButtonView.findViewById(R.id.btn_expma_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog indicators = ShadowDialog.getLatestDialog();
		TestSupport.assertShown(indicators.findViewById(R.id.tech_wvad), "WVAD"); // the last of the 24
		TestSupport.assertShown(indicators.findViewById(R.id.setting), "设置");
		TestSupport.assertShown(indicators.findViewById(R.id.tech_kdj), "KDJ");
		indicators.findViewById(R.id.tech_kdj).performClick();
		assertEquals("KDJ", page.subIndicators[1]);
		pickFromMore(page, 4);
		assertEquals(1, page.getSharedPreferences("USER_HOBBY", 0).getInt("rights_adjustment", 0));
	}

	@Test
	public void newsOpensAnArticleWithRelatedStocksAndNewsAndTheCompanyTabShowsItsData() throws Exception {
		StockPageActivity page = open(StockPageActivity.class, stockIntent(StockPageActivity.class, '1'));
		TestSupport.assertShown(page.findViewById(R.id.btn_information), "资讯");
		page.findViewById(R.id.btn_information).performClick();
		settle();
		TestSupport.assertShown(((ListView) page.infoViews[0].findViewById(R.id.list)).getChildAt(0), null);
		((ListView) page.infoViews[0].findViewById(R.id.list)).performItemClick(null, 0, 0);
		StockInformationActivity article = open(StockInformationActivity.class, shadowOf(page).getNextStartedActivity());
		WebView content = article.findViewById(R.id.stock_information_content);
		assertTrue(get(shadowOf(content).getLastLoadedUrl()).contains("浦发银行"));
		// Robolectric's WebView loads nothing: report the page as loaded, as the browser does
		shadowOf(content).getWebChromeClient().onProgressChanged(content, 100);
		TextView stock = (TextView) ((ViewGroup) article.relativeStocksLayout.getChildAt(0)).getChildAt(1);
		assertEquals("浦发银行", stock.getText().toString());
		stock.performClick();
		assertEquals("sh600000", shadowOf(article).getNextStartedActivity().getStringExtra("com.ngb.stock.symbol"));
		article.relativeMsgsLayout.getChildAt(0).performClick();
		Intent related = shadowOf(article).getNextStartedActivity();
		WebView relatedPage = open(InformationPageActivity.class, related).findViewById(R.id.webview);
		assertTrue(get(shadowOf(relatedPage).getLastLoadedUrl()).startsWith(related.getStringExtra("title")));
		TestSupport.assertShown(article.findViewById(R.id.stock_information_button_font), "小字体");
		article.findViewById(R.id.stock_information_button_font).performClick();
		assertEquals("中字体", text(article, R.id.tv_font_size));
		TestSupport.assertShown(page.infoTabButtons[3], "公司");
		page.infoTabButtons[3].performClick();
		WebView company = page.infoViews[3].findViewById(R.id.webview);
		assertTrue(get(shadowOf(company).getLastLoadedUrl()).startsWith("浦发银行（600000）  上市地：上海证券交易所"));
	}

	@Test
	public void newsErrors_tabWithoutNewsAndMissingArticle() throws Exception {
		StockPageActivity page = open(StockPageActivity.class, stockIntent(StockPageActivity.class, '1'));
		page.findViewById(R.id.btn_information).performClick();
		page.infoTabButtons[2].performClick();
		settle();
		assertEquals("很抱歉，暂无数据！", ((TextView) page.infoViews[2].findViewById(R.id.alert_msg)).getText().toString());
		open(StockInformationActivity.class, new Intent().putExtra("InformationIds", "99999"));
		assertEquals("该资讯不存在", DialogMessage.message);
	}

	@Test
	public void tradeTabListsWhoTradedTheStock() throws Exception {
		TestSupport.signIn("quote1", "secret1");
		String cookie = RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null);
		HttpRequester.httpGet("http://" + TestSupport.HOST + ":8000/add_order?symbol=sh600000&direction=B&price_method=L&price=0&volume=200", cookie);
		StockPageActivity page = open(StockPageActivity.class, stockIntent(StockPageActivity.class, '1'));
		TestSupport.assertShown(page.findViewById(R.id.btn_game), "比赛");
		page.findViewById(R.id.btn_game).performClick();
		settle();
		TestSupport.assertShown(page.gameTabButtons[2], "模拟交易");
		page.gameTabButtons[2].performClick();
		settle();
		Map row = (Map) ((ListView) page.gameViews[2].findViewById(android.R.id.list)).getItemAtPosition(0);
		assertEquals("quote1", row.get("userName"));
		assertEquals("200", row.get("volumn"));
		assertEquals("买入", row.get("type"));
	}
}
