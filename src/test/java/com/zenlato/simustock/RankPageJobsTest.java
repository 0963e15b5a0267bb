package com.zenlato.simustock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zenlato.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** StockPageRankActivity (issue 19), started by the intent it reads, and its landscape page (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class RankPageJobsTest {

	@Test
	public void rankPageShowsTheStockAndOpensTheLandscapePage() throws Exception {
		LocalServer server = TestSupport.startServer();
		try {
			StockPageRankActivity page = QuotePageJobsTest.open(StockPageRankActivity.class,
					QuotePageJobsTest.stockIntent(StockPageRankActivity.class, 'R'));
			assertEquals("浦发银行", QuotePageJobsTest.text(page, R.id.stock_page_name));
			page.findViewById(R.id.full_screen).performClick();
			StockPageHorizontalActivity landscape = QuotePageJobsTest.open(StockPageHorizontalActivity.class,
					shadowOf(page).getNextStartedActivity());
			assertEquals("浦发银行", QuotePageJobsTest.text(landscape, R.id.stock_page_name));
			assertEquals("600000", QuotePageJobsTest.text(landscape, R.id.stock_page_code));
		} finally {
			server.stop();
		}
	}
}
