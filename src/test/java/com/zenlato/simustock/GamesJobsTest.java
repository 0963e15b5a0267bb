package com.zenlato.simustock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlato.constants.DialogMessage;

import com.zenlato.protocol.HttpRequester;
import com.zenlato.server.LocalServer;
import com.zenlato.simustock.act.game.StockGameCreateActivity;
import com.zenlato.simustock.act.game.StockGameDetailActivity;
import com.zenlato.simustock.act.game.MatchListPage;
import com.zenlato.simustock.act.game.StockGameListActivity;
import com.zenlato.simustock.act.game.StockGameMineActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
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

/** Guess up or down on the stock page, long/short duels, stock contests. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for assertShown
public class GamesJobsTest {
	private LocalServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}


	static String get(String path) {
		String cookie = RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null);
		return (String) HttpRequester.httpGet("http://" + TestSupport.HOST + ":8000/" + path, cookie).get("content");
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void guessUpOnTheStockPageStakesBeansAndShowsInTheOverview() throws Exception {
		TestSupport.signIn("guesser", "pw");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockPageActivity.class)
				.putExtra("com.ngb.stock.symbol", "sh600000").putExtra("com.ngb.stock.stockName", "浦发银行")
				.putExtra("com.ngb.stock.stockType", "ag").putExtra("com.ngb.stock.symbols", "sh600000")
				.putExtra("com.ngb.stock.stockNames", "浦发银行").putExtra("com.ngb.stock.stockTypes", "ag");
		StockPageActivity page = Robolectric.buildActivity(StockPageActivity.class, intent).setup().get();
		TestSupport.waitUntil(() -> page.findViewById(R.id.btn_game).getWidth() > 0);
		TestSupport.assertShown(page.findViewById(R.id.btn_game), "比赛");
		page.findViewById(R.id.btn_game).performClick();
		View guess = page.gameViews[0].findViewById(R.id.guess_layout);
		TestSupport.waitUntil(() -> "0".equals(text(guess, R.id.left_up)));
		TestSupport.assertShown(guess.findViewById(R.id.btn_up), "看涨");
		TestSupport.assertShown(guess.findViewById(R.id.btn_down), "看跌");
		guess.findViewById(R.id.btn_up).performClick();
		assertEquals("看涨", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title));
		TestSupport.waitUntil(() -> true);
		TestSupport.assertShown(ShadowDialog.getLatestDialog().findViewById(R.id.confirm), "确定");
		// its confirm takes the direction and opens the share dialog 206, which needs the stock's quote
		// that the quote socket can't answer (blank command bytes); that dialog's confirm sends the guess:
		page.upDirection = true;
		StockPageActivity.submitGuess(page);
		TestSupport.waitUntil(() -> "1".equals(text(guess, R.id.left_up)));
		assertEquals("1", text(guess, R.id.left_up));
		assertEquals("100", text(guess, R.id.right_up));
		assertEquals("0~0_900_200_0", get("gm/get_property"));
		TestSupport.assertShown(page.findViewById(R.id.guess_ud), "猜涨跌");
		page.findViewById(R.id.guess_ud).performClick();
		ListView records = (ListView) page.gameViews[1].findViewById(android.R.id.list);
		TestSupport.waitUntil(() -> records.getAdapter().getCount() > 1);
		assertEquals("guesser", ((java.util.Map) records.getAdapter().getItem(0)).get("username"));
		get("add_order?symbol=sh600000&direction=B&volume=100");
		TestSupport.assertShown(page.findViewById(R.id.simu_trade), "模拟交易");
		page.findViewById(R.id.simu_trade).performClick();
		ListView trades = (ListView) page.gameViews[2].findViewById(android.R.id.list);
		TestSupport.waitUntil(() -> trades.getAdapter().getCount() > 1);
		assertEquals("guesser", ((java.util.Map) trades.getAdapter().getItem(0)).get("userName"));
	}

	@Test
	public void aGuessNeedsTheBeansAndIsSettledAgainstThePriceAtTheEndOfItsPeriod() throws Exception {
		TestSupport.signIn("settler", "pw");
		assertTrue(get("gm/guess?symbol=sh600000&time_interval=1d&dir=U&poll=5000").startsWith("5~"));
		assertTrue(get("gm/guess?symbol=sh600000&time_interval=1d&dir=U&poll=500").startsWith("0~"));
		assertTrue(get("gm/user_guess_list?uname=settler&pg_num=0&count=10").endsWith("_N"));
		server.advanceClock(86_400_000L + 1000);
		String row = get("gm/user_guess_list?uname=settler&pg_num=0&count=10");
		String beans = get("gm/get_property").split("_")[1];
		assertEquals(row.endsWith("_W") ? "1500" : row.endsWith("_P") ? "1000" : "500", beans);
	}

	@Test
	public void openADuelThenAnotherUserBetsOnItFromTheNewDuelsTab() throws Exception {
		TestSupport.signIn("opener", "pw");
		OpenAnteActivity open = Robolectric.buildActivity(OpenAnteActivity.class, new Intent().putExtra("symbol", "sh600000")
				.putExtra("stockName", "浦发银行").putExtra("lastPrice", "10.00")).setup().get();
		Date next = new Date(System.currentTimeMillis() + 86_400_000L);
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(next);
		open.resultDate.setText(tomorrow);
		// 押注截止日期 is picked: a tap on the field opens the date picker, whose date lands in that field
		TestSupport.assertShown(open.overDate, null);
		open.overDate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(next.getYear() + 1900, next.getMonth(), next.getDate());
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil(() -> open.overDate.length() > 0);
		assertEquals(tomorrow, open.overDate.getText().toString());
		for (View field : new View[] {open.resultDate, open.overTime, open.comparePrice, open.findViewById(R.id.self_ante_bean_num)}) {
			TestSupport.assertShown(field, null);
		}
		TestSupport.assertShown(open.findViewById(R.id.confirm), "确定");
		open.overTime.setText("09:00");
		open.comparePrice.setText("10");
		((EditText) open.findViewById(R.id.self_ante_bean_num)).setText("200");
		open.findViewById(R.id.confirm).performClick();
		TestSupport.waitUntil(open::isFinishing);
		assertTrue(open.isFinishing());

		TestSupport.signIn("voter", "pw");
		AnteMainActivity main = Robolectric.buildActivity(AnteMainActivity.class).setup().get();
		ListView list = (ListView) main.pageViews[1].findViewById(android.R.id.list);
		TestSupport.waitUntil(() -> list.getAdapter().getCount() > 0);
		TestSupport.assertShown(list.getChildAt(0).findViewById(R.id.ante_detail), "浦发银行");
		list.performItemClick(null, 0, 0);
		Intent detailIntent = shadowOf(main).getNextStartedActivity();
		AnteDetailActivity detail = Robolectric.buildActivity(AnteDetailActivity.class, detailIntent).setup().get();
		View trade = detail.findViewById(R.id.trade_layout);
		TestSupport.waitUntil(() -> "1".equals(text(trade, R.id.person_num_up)));
		assertTrue(text(detail.getWindow().getDecorView(), R.id.ante_detail).contains(tomorrow + "开盘"));
		TestSupport.assertShown(trade.findViewById(R.id.guess_down), "猜跌");
		trade.findViewById(R.id.guess_down).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		TestSupport.waitUntil(() -> "1".equals(text(trade, R.id.person_num_down)));
		assertEquals("200", text(trade, R.id.person_money_down));
		assertEquals("0~0_800_200_0", get("gm/get_property"));
	}

	@Test
	public void aDuelNeedsAtLeast200BeansInTwenties() throws Exception {
		TestSupport.signIn("stingy", "pw");
		OpenAnteActivity open = Robolectric.buildActivity(OpenAnteActivity.class, new Intent().putExtra("symbol", "sh600000")
				.putExtra("stockName", "浦发银行")).setup().get();
		open.comparePrice.setText("10");
		((EditText) open.findViewById(R.id.self_ante_bean_num)).setText("210");
		open.findViewById(R.id.confirm).performClick();
		assertEquals("押注金豆数不能为空或非20的倍数", DialogMessage.message);
		assertTrue(get("gm/crt_bet?symbol=sh600000&res_time=2099-01-02+15%3A00%3A00&price=10.00&dir=U&poll=5000"
				+ "&end_time=2099-01-01+10%3A00%3A00").startsWith("5~"));
	}

	@Test
	public void createAContestThenAnotherUserJoinsItByInviteCodeAndFollowsIt() throws Exception {
		TestSupport.signIn("host", "pw");
		StockGameCreateActivity create = Robolectric.buildActivity(StockGameCreateActivity.class).setup().get();
		create.gameTitleEdit.setText("周赛");
		create.gameRuleEdit.setText("收益率排名");
		create.gameIntroduceEdit.setText("一周的比赛");
		TestSupport.waitUntil(() -> true);
		for (View field : new View[] {create.gameTitleEdit, create.gameRuleEdit, create.gameIntroduceEdit}) {
			TestSupport.assertShown(field, null);
		}
		TestSupport.assertShown(create.findViewById(R.id.btn_create), "创建");
		create.findViewById(R.id.btn_create).performClick();
		TestSupport.waitUntil(create::isFinishing);
		JSONArray mine = new JSONObject(get("gm/user_match_list?uname=host&pg_num=0&count=10")).getJSONArray("data");
		int id = mine.getJSONArray(mine.length() - 1).getInt(0);
		String share = new JSONObject(get("gm/enter_match?type=enter_match&match_id=" + id)).getJSONObject("data").getString("content");
		String code = share.substring(share.indexOf("邀请码：") + 4);

		TestSupport.signIn("player", "pw");
		StockGameListActivity list = Robolectric.buildActivity(StockGameListActivity.class).setup().get();
		TestSupport.waitUntil(() -> list.getListView().findViewById(R.id.list_header_invite).getWidth() > 0);
		TestSupport.assertShown(list.getListView().findViewById(R.id.list_header_invite), "输入邀请码");
		list.getListView().findViewById(R.id.list_header_invite).performClick();
		TestSupport.waitUntil(() -> true);
		TestSupport.assertShown(ShadowDialog.getLatestDialog().findViewById(R.id.invite_code), null);
		TestSupport.assertShown(ShadowDialog.getLatestDialog().findViewById(R.id.btn1), "确定");
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.invite_code)).setText(code);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		Intent[] next = new Intent[1];
		TestSupport.waitUntil(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null);
		StockGameDetailActivity detail = Robolectric.buildActivity(StockGameDetailActivity.class, next[0]).setup().get();
		View join = detail.findViewById(R.id.btn_join);
		TestSupport.waitUntil(() -> join.getVisibility() == View.VISIBLE);
		assertEquals("周赛", text(detail.getWindow().getDecorView(), R.id.name));
		join.performClick();
		TestSupport.waitUntil(() -> join.getVisibility() != View.VISIBLE && ShadowDialog.getLatestDialog().findViewById(R.id.qzone) != null);
		Dialog shareDialog = ShadowDialog.getLatestDialog(); // joined: the contest's share text, to share
		String[] targets = {"QQ空间", "QQ好友", "微信好友", "朋友圈"};
		for (int i = 0; i < targets.length; i++) {
			TestSupport.assertShown(shareDialog.findViewById(detail.shareTargetIds[i]), targets[i]);
		}
		TestSupport.assertShown(shareDialog.findViewById(R.id.btn1), "取消");
		shareDialog.findViewById(R.id.btn1).performClick();
		assertNull(shadowOf(detail).getDialogById(8007)); // removed (Robolectric's removeDialog doesn't dismiss)
		detail.findViewById(R.id.iv_follow).performClick();
		TestSupport.waitUntil(() -> ShadowToast.showedToast("您已成功关注该比赛！"));
		assertTrue(get("gm/get_match_user_info?match_id=" + id + "&uname=player").contains("\"follow_status\":\"Y\""));
		assertEquals(2, new JSONObject(get("gm/match_rank?match_id=" + id + "&pg_num=0&count=10")).getJSONArray("data").length());
		// 我的比赛: player joined and follows this contest and created none (that tab's request was answered first)
		StockGameMineActivity my = Robolectric.buildActivity(StockGameMineActivity.class).setup().get();
		for (int tab : new int[] {1, 2}) {
			my.tabButtons[tab].performClick();
			TestSupport.waitUntil(() -> ((MatchListPage) my.tabPages[tab]).items.size() == 1);
			assertEquals(String.valueOf(id), ((MatchListPage) my.tabPages[tab]).items.get(0).get("id"));
		}
		assertEquals(0, ((MatchListPage) my.tabPages[0]).items.size());
	}

	@Test
	public void theContestListRefusedToASignedOutUserStopsLoading() throws Exception {
		DialogMessage.message = null;
		StockGameListActivity list = Robolectric.buildActivity(StockGameListActivity.class).setup().get();
		TestSupport.waitUntil(() -> "请先登录".equals(DialogMessage.message));
		TestSupport.assertShown(list.alertText, "暂无数据！");
		assertEquals(View.INVISIBLE, list.loadingLayout.getVisibility());
	}

	@Test
	public void aContestIsJoinedOnlyWithItsInviteCodeAndChangedOnlyByItsCreator() throws Exception {
		TestSupport.signIn("owner", "pw");
		String fields = "&title=t&bre=b&apply_begin_time=2000-01-01&apply_end_time=2099-01-01&begin_time=2099-01-02"
				+ "&end_time=2099-02-01&introduce=i";
		get("gm/crt_match?" + fields);
		JSONArray mine = new JSONObject(get("gm/user_match_list?uname=owner&pg_num=0&count=10")).getJSONArray("data");
		int id = mine.getJSONArray(mine.length() - 1).getInt(0);
		TestSupport.signIn("outsider", "pw");
		assertEquals(2, new JSONObject(get("gm/join_match?match_id=" + id + "&invite_code=000000x")).getInt("error_code"));
		assertEquals(0, new JSONObject(get("gm/join_match?invite_code=000000x")).getJSONObject("data").getInt("match_id"));
		assertEquals(2, new JSONObject(get("gm/modify_match?match_id=" + id + fields)).getInt("error_code"));
	}
}
