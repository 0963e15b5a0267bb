package com.zenlato.simustock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenlato.entity.QuoteSummary;
import com.zenlato.protocol.HttpRequester;
import com.zenlato.protocol.StockQuoteCodec;
import com.zenlato.server.LocalServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local server, through the app's own request code (HttpRequester, StockQuoteCodec). */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	private static final String BASE = "http://" + TestSupport.HOST + ":8000/";
	private LocalServer server;
	private String cookie;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer();
		TestSupport.signIn("alice", "secret");
		cookie = RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null);
	}

	@After
	public void stop() {
		server.stop();
	}

	private String get(String path) {
		return (String) HttpRequester.httpGet(BASE + path, cookie).get("content");
	}

	@Test
	public void boughtSharesAreSellableOnlyTheNextDay() {
		assertEquals("0~1000000.00_1000000.00", get("user_money?uname=alice"));
		assertTrue(get("add_order?price_method=L&price=0&symbol=sh600000&direction=B&volume=100").startsWith("0~"));
		assertEquals("0~", get("get_sellables?uname=alice"));
		assertTrue(get("add_order?price_method=L&price=0&symbol=sh600000&direction=S&volume=100").startsWith("2~"));
		server.advanceClock(86_400_000L);
		assertTrue(get("get_sellables?uname=alice").matches("0~sh600000_[0-9.]+_100"));
		Map params = new HashMap();
		params.put("param", "{\"uname\":\"alice\",\"user_money\":\"\",\"hold_position\":\"\"}");
		String sum = (String) HttpRequester.httpPost(BASE + "sum_request?", params, cookie).get("content");
		assertTrue(sum, sum.matches("0~user_money=0~[0-9.]+_[0-9.]+#hold_position=0~sh600000_[0-9.]+_100_100"));
	}

	@Test
	public void ordersAreRefusedBeyondTheRules() {
		assertTrue(get("add_order?price_method=L&price=0&symbol=sh600000&direction=B&volume=150").startsWith("2~"));
		assertTrue(get("add_order?price_method=S&price=100000&symbol=sh600000&direction=B&volume=100").startsWith("2~"));
		assertTrue(get("add_order?price_method=S&price=0.01&symbol=sh600000&direction=B&volume=100").startsWith("0~"));
		String open = get("get_cancellables?uname=alice");
		assertTrue(open, open.matches("0~\\d+_sh600000_.*"));
		assertTrue(get("cancel_order?oid=" + open.substring(2, open.indexOf('_'))).startsWith("0~"));
		assertEquals("0~1000000.00_1000000.00", get("user_money?uname=alice"));
	}

	@Test
	public void aWrongPasswordGetsNoSession() {
		Map result = HttpRequester.httpGet(BASE + "login?user=alice&pass=0123456789abcdef0123456789abcdef", null);
		assertTrue(((String) result.get("content")).startsWith("2~"));
		assertNull(result.get("cookie"));
		cookie = null;
		assertTrue(get("user_money?uname=alice").startsWith("1~"));
	}

	@Test
	public void quoteListsComeOverTheSocketAndBlankRequestsFail() {
		Context context = RuntimeEnvironment.getApplication();
		List page = StockQuoteCodec.fetchQuotesWithFilter(context, new byte[0], new byte[0], new byte[0],
				"ag\0\0".getBytes(), "smb\0".getBytes(), (short) 0, (short) 20, (byte) 'D');
		assertEquals(20, page.size());
		assertTrue(((QuoteSummary) page.get(0)).getSymbol().matches("s[hz]\\d{6}"));
		assertNull(StockQuoteCodec.fetchQuote(context, "sh600000"));
	}
}
