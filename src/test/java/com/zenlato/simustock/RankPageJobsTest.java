package com.zenlato.simustock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.zenlato.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** StockPageRankActivity, started by the intent it reads, and its landscape page. */
@RunWith(RobolectricTestRunner.class)
public class RankPageJobsTest {

	@Test
	public void rankPageShowsTheStockAndOpensTheLandscapePage() throws Exception {
		LocalServer server = TestSupport.startServer();
		try {
			StockPageRankActivity page = QuotePageJobsTest.open(StockPageRankActivity.class,
					QuotePageJobsTest.stockIntent(StockPageRankActivity.class, 'R'));
			assertEquals("浦发银行", QuotePageJobsTest.text(page, R.id.stock_page_name));
			TestSupport.assertShown(page.findViewById(R.id.content), null);
			TestSupport.assertShown(page.findViewById(R.id.full_screen), "全屏");
			page.findViewById(R.id.full_screen).performClick();
			RuntimeEnvironment.setQualifiers("+land"); // the page it opens is the landscape one
			StockPageHorizontalActivity landscape = QuotePageJobsTest.open(StockPageHorizontalActivity.class,
					shadowOf(page).getNextStartedActivity());
			assertEquals("浦发银行", QuotePageJobsTest.text(landscape, R.id.stock_page_name));
			assertEquals("600000", QuotePageJobsTest.text(landscape, R.id.stock_page_code));
			TestSupport.assertShown(landscape.findViewById(R.id.btn_day), "日");
			landscape.findViewById(R.id.btn_day).performClick();
			// the day K line's float views are sized once: the page stops laying out
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
				looper.runOneTask();
			}
			assertTrue("the landscape page lays out forever", looper.isIdle());
			TestSupport.assertShown(landscape.otherLayoutView, "其他");
			landscape.otherLayoutView.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Dialog indicators = ShadowDialog.getLatestDialog();
			TestSupport.assertShown(indicators.findViewById(R.id.tech_wvad), "WVAD"); // the last of the 24
			TestSupport.assertShown(indicators.findViewById(R.id.tech_kdj), "KDJ");
			indicators.findViewById(R.id.tech_kdj).performClick();
			assertEquals("KDJ", StockPageHorizontalActivity.indicatorNames[1]);
		} finally {
			server.stop();
		}
	}

	@Test
	public void nextPastTheRankingsLastPageStaysOnTheLastStock() throws Exception {
		LocalServer server = TestSupport.startServer();
		try {
			// the last stock of the list, whose next page lies past the end of the ranking
			StockPageRankActivity page = QuotePageJobsTest.open(StockPageRankActivity.class,
					QuotePageJobsTest.stockIntent(StockPageRankActivity.class, 'R').putExtra("com.ngb.stock.symbol", "sz000001")
							.putExtra("com.ngb.stock.stockName", "平安银行").putExtra("RankType", "zf").putExtra("RankSubType", "1")
							.putExtra("RankCount", 2).putExtra("RankCurPageNum", 1000));
			page.findViewById(R.id.next).performClick();
			QuotePageJobsTest.settle();
			assertEquals("平安银行", QuotePageJobsTest.text(page, R.id.stock_page_name));
			page.findViewById(R.id.next).performClick();
			assertEquals("当前已是最后一条数据！", ShadowToast.getTextOfLatestToast());
			QuotePageJobsTest.pickFromMore(page, 0);
			assertEquals("平安银行", shadowOf(page).getNextStartedActivity().getStringExtra("stockName")); // 模拟买入
		} finally {
			server.stop();
		}
	}
}
