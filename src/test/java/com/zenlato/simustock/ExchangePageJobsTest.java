package com.zenlato.simustock;

import static org.junit.Assert.assertEquals;

import com.zenlato.server.LocalServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** StockPageWithExchangeActivity (issue 20), started by the intent it reads. */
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
}
