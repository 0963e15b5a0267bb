package com.zenlato.simustock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import com.zenlato.server.LocalServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** StockPageWithExchangeActivity, started by the intent it reads. */
@RunWith(RobolectricTestRunner.class)
public class ExchangePageJobsTest {

	@Test
	public void exchangePageShowsTheStock() throws Exception {
		LocalServer server = TestSupport.startServer();
		try {
			StockPageWithExchangeActivity page = QuotePageJobsTest.open(StockPageWithExchangeActivity.class,
					QuotePageJobsTest.stockIntent(StockPageWithExchangeActivity.class, '1')
							.putStringArrayListExtra("exchange_datas", new ArrayList<String>()));
			assertEquals("浦发银行", QuotePageJobsTest.text(page, R.id.stock_page_name));
			assertEquals("600000", QuotePageJobsTest.text(page, R.id.stock_page_code));
			TestSupport.assertShown(page.findViewById(R.id.content), null);
		} finally {
			server.stop();
		}
	}

	@Test
	public void nextAtTheRankingsEndStaysOnTheLastStockWhenTheServerIsGone() throws Exception {
		LocalServer server = TestSupport.startServer();
		try {
			StockPageWithExchangeActivity page = QuotePageJobsTest.open(StockPageWithExchangeActivity.class,
					QuotePageJobsTest.stockIntent(StockPageWithExchangeActivity.class, 'R').putExtra("com.ngb.stock.symbol", "sz000001")
							.putExtra("com.ngb.stock.stockName", "平安银行").putStringArrayListExtra("exchange_datas", new ArrayList<String>()));
			page.getSharedPreferences("SYSTEM_SETTING", 0).edit().putString("server_manual_url", "127.1.2.3").commit(); // no server answers there
			page.findViewById(R.id.next).performClick();
			QuotePageJobsTest.settle();
			assertEquals("平安银行", QuotePageJobsTest.text(page, R.id.stock_page_name));
			QuotePageJobsTest.pickFromMore(page, 0);
			assertEquals("平安银行", shadowOf(page).getNextStartedActivity().getStringExtra("stockName")); // 模拟买入
		} finally {
			server.stop();
		}
	}
}
