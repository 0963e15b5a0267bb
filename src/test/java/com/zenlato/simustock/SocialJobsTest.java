package com.zenlato.simustock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.HttpRequester;
import com.zenlato.server.LocalServer;
import com.zenlato.simustock.tool.ToolTraceDarenActivity;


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

/** Leaderboards, user pages, follow and trace, my friends, finding people. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for assertShown
public class SocialJobsTest {
	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// an expert who bought 100 shares, then the user of the tests
		TestSupport.signIn("niuren", "secret");
		call("add_order?symbol=sh600000&direction=B&volume=100");
		call("gm/guess?symbol=sh600000&time_interval=1d&dir=U&poll=100");
		TestSupport.signIn("tester", "secret");
	}

	/** a request with the session of the user signed in last */
	static String call(String path) {
		String cookie = RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE)
				.getString("cookie", null);
		return (String) HttpRequester.httpGet("http://" + TestSupport.HOST + ":8000/" + path, cookie).get("content");
	}

	@After
	public void tearDown() {
		server.stop();
	}


	/** clicks a view and starts the activity the click asks for */
	static Activity open(Activity from, View view) throws Exception {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}

	/** the texts of one view in each row of a list (headers and footers included) */
	static String rows(ListView list, int viewId) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView text = list.getAdapter().getView(i, null, list).findViewById(viewId);
			b.append(text == null ? "" : text.getText()).append(';');
		}
		return b.toString();
	}

	/** Home › 牛人榜, the list of the tab that opens first (精选榜) loaded */
	static BullManActivity leaderboard() throws Exception {
		Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		BullManActivity bull = (BullManActivity) open(home, home.findViewById(R.id.bull_man));
		TestSupport.waitUntil(() -> list(bull).getAdapter().getCount() > 2);
		return bull;
	}

	static ListView list(BullManActivity bull) {
		return bull.contentContainer.findViewById(android.R.id.list);
	}

	/** a leaderboard row clicked: the user's page, loaded */
	static UserPersonalHomePageActivity userPage(BullManActivity bull, String name) throws Exception {
		int row = rows(list(bull), R.id.bull_man).startsWith(name) ? 0 : 1;
		TestSupport.assertShown(list(bull).getChildAt(row), name);
		list(bull).performItemClick(null, row, row);
		UserPersonalHomePageActivity page = Robolectric.buildActivity(UserPersonalHomePageActivity.class,
				shadowOf(bull).getNextStartedActivity()).setup().get();
		TestSupport.waitUntil(() -> page.contentLayout.getChildCount() > 0 && !"0".equals(page.tabNumbers[0].getText().toString()));
		return page;
	}

	@Test
	public void leaderboardsListTheAccountsOnEveryTabAndAfterASortChoice() throws Exception {
		BullManActivity bull = leaderboard();
		int[] tabs = {R.id.total_rank, R.id.month_rank, R.id.accuracy_rank, R.id.average_month};
		String[] words = {"总排行", "月排行", "准确率", "月均收益"};
		for (int i = 0; i < tabs.length; i++) {
			TestSupport.assertShown(bull.findViewById(tabs[i]), words[i]);
			bull.findViewById(tabs[i]).performClick();
			TestSupport.waitUntil(() -> list(bull).getAdapter().getCount() > 2);
			assertTrue(rows(list(bull), R.id.bull_man).matches("(niuren;tester|tester;niuren);;"));
		}
		TestSupport.assertShown(bull.findViewById(R.id.week_rank), "精选榜");
		bull.findViewById(R.id.week_rank).performClick();
		bull.showDialog(304); // nothing in the tree opens the sort dialog
		AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(sort).clickOnItem(2);
		TestSupport.waitUntil(() -> list(bull).getAdapter().getCount() > 2);
		assertEquals(2, bull.sortIndex);
		assertTrue(rows(list(bull), R.id.tv1).contains("0.00%"));
	}

	@Test
	public void leaderboardsOfTwentyAccountsStopLoadingAtTheirEnd() throws Exception {
		for (int i = 0; i < 18; i++) {
			TestSupport.signIn("user" + i, "secret");
		}
		TestSupport.signIn("tester", "secret");
		BullManActivity bull = leaderboard();
		for (int tab : new int[] {R.id.week_rank, R.id.total_rank, R.id.month_rank, R.id.accuracy_rank, R.id.average_month}) {
			bull.findViewById(tab).performClick();
			TestSupport.waitUntil(() -> list(bull).getAdapter().getCount() > 20);
			list(bull).setSelection(list(bull).getCount() - 1); // scrolled to the end: the next page, empty, is asked for
			shadowOf(Looper.getMainLooper()).idle();
			View loading = list(bull).findViewById(R.id.layout_loading);
			assertTrue(loading.isShown());
			TestSupport.waitUntil(() -> !loading.isShown());
			assertFalse(loading.isShown());
		}
	}

	@Test
	public void userPageHidesHoldingsUntilTraceDarenAndStepsThroughTheList() throws Exception {
		UserPersonalHomePageActivity page = userPage(leaderboard(), "niuren");
		assertEquals("niuren", page.titleView.getText().toString());
		assertEquals("1", page.tabNumbers[0].getText().toString()); // one stock held
		assertEquals("1", page.tabNumbers[5].getText().toString()); // one guess made
		assertFalse(page.positionLoaded);
		TestSupport.assertShown(page.findViewById(R.id.btn_follow), "概览"); // the tab it opens on
		assertEquals(page.contentLayout.getWidth(), page.contentLayout.getChildAt(0).getWidth());
		TestSupport.assertShown(page.findViewById(R.id.btn_current_position), "持仓");
		page.findViewById(R.id.btn_current_position).performClick();
		assertEquals("该用户持仓记录被隐藏", ((TextView) page.contentLayout.findViewById(R.id.desc)).getText().toString());
		ListView holdings = page.contentLayout.findViewById(android.R.id.list);
		holdings.setSelection(holdings.getCount() - 1); // scrolled to the list's end, below the user's summary
		TestSupport.waitUntil(() -> true);
		TestSupport.assertShown(page.contentLayout.findViewById(R.id.btn), "查看");
		page.contentLayout.findViewById(R.id.btn).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		assertEquals(ToolTraceDarenActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		String other = page.userNames.get(1 - page.currentIndex);
		TestSupport.assertShown(page.findViewById(R.id.search_right), null);
		TestSupport.assertShown(page.findViewById(R.id.search_left), null);
		page.findViewById(R.id.search_right).performClick();
		assertEquals(other, page.titleView.getText().toString());
		page.findViewById(R.id.search_left).performClick();
		assertEquals("niuren", page.titleView.getText().toString());
	}

	@Test
	public void userPageOpensFromALinkThatGivesNoUserList() throws Exception {
		// as the ante screens' UserNameSpan and RecordItemClickListener build it
		Intent link = new Intent(RuntimeEnvironment.getApplication(), UserPersonalHomePageActivity.class)
				.putExtra("user_name", "niuren");
		UserPersonalHomePageActivity page = Robolectric.buildActivity(UserPersonalHomePageActivity.class, link).setup().get();
		page.findViewById(R.id.search_right).performClick();
		assertEquals("niuren", page.titleView.getText().toString());
	}

	@Test
	public void followFromTheLeaderboardAndUnfollowOnTheUserPage() throws Exception {
		BullManActivity bull = leaderboard();
		int row = rows(list(bull), R.id.bull_man).startsWith("niuren") ? 0 : 1;
		TestSupport.assertShown(list(bull).getChildAt(row).findViewById(R.id.focus), "关注");
		list(bull).getAdapter().getView(row, null, list(bull)).findViewById(R.id.focus).performClick();
		TestSupport.waitUntil(() -> ShadowToast.showedToast("添加关注成功！"));
		assertEquals("0~Y_N", call("get_follow_trace_status?uname=niuren"));
		UserPersonalHomePageActivity page = userPage(bull, "niuren");
		TextView follow = page.findViewById(R.id.btn_right);
		TestSupport.waitUntil(() -> follow.getText().toString().equals("-关注"));
		TestSupport.assertShown(follow, "-关注");
		follow.performClick();
		TestSupport.waitUntil(() -> follow.getText().toString().equals("关注"));
		assertTrue(ShadowToast.showedToast("取消关注成功！"));
		assertEquals("0~N_N", call("get_follow_trace_status?uname=niuren"));
	}

	@Test
	public void traceWithoutTraceDarenOpensTheTraceDarenShop() throws Exception {
		UserPersonalHomePageActivity page = userPage(leaderboard(), "niuren");
		TestSupport.assertShown(page.findViewById(R.id.btn_left), "追踪");
		page.findViewById(R.id.btn_left).performClick();
		TestSupport.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
		assertEquals(ToolTraceDarenActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals("追踪", ((TextView) page.findViewById(R.id.btn_left)).getText().toString());
	}

	@Test
	public void myFriendsShowsTheFeedFansFollowsAndTraces() throws Exception {
		call("follow?uname=niuren");
		TestSupport.signIn("niuren", "secret");
		call("follow?uname=tester");
		TestSupport.signIn("tester", "secret");
		Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		MyFriendActivity friends = (MyFriendActivity) open(home, home.findViewById(R.id.my_friend));
		ListView feed = friends.contentLayout.findViewById(android.R.id.list);
		TestSupport.waitUntil(() -> feed.getAdapter().getCount() > 1);
		assertTrue(rows(feed, R.id.msg).matches("niuren .*以[0-9.]+元买入浦发银行 100股;;"));
		assertEquals("1_1_0", "" + friends.tabCounts[0].getText() + '_' + friends.tabCounts[1].getText() + '_'
				+ friends.tabCounts[2].getText());
		TestSupport.assertShown(friends.findViewById(R.id.bottom_fans), "粉丝");
		TestSupport.assertShown(friends.findViewById(R.id.bottom_follow), "关注");
		TestSupport.assertShown(friends.findViewById(R.id.bottom_trace), "追踪");
		for (int tab : new int[] {R.id.bottom_fans, R.id.bottom_follow}) {
			friends.findViewById(tab).performClick();
			ListView list = friends.contentLayout.findViewById(android.R.id.list);
			TestSupport.waitUntil(() -> rows(list, R.id.user_name).contains("niuren;"));
		}
		friends.findViewById(R.id.bottom_trace).performClick();
		ListView traced = friends.contentLayout.findViewById(android.R.id.list);
		TestSupport.waitUntil(() -> traced.getAdapter().getCount() == 1);
	}

	@Test
	public void fansListAfterAFullPageEndsWithoutTheLoadingFooter() throws Exception {
		// twenty fans fill the first page, so the page after it comes back empty
		for (int i = 0; i < 20; i++) {
			TestSupport.signIn("fan" + i, "secret");
			call("follow?uname=tester");
		}
		TestSupport.signIn("tester", "secret");
		Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		MyFriendActivity friends = (MyFriendActivity) open(home, home.findViewById(R.id.my_friend));
		friends.findViewById(R.id.bottom_fans).performClick();
		ListView fans = friends.contentLayout.findViewById(android.R.id.list);
		TestSupport.waitUntil(() -> rows(fans, R.id.user_name).contains("fan19;"));
		fans.setSelection(fans.getCount() - 1); // scrolled to the end: the next page is asked for
		TestSupport.waitUntil(() -> true);
		TestSupport.waitUntil(() -> !fans.findViewById(R.id.layout_loading).isShown());
		assertFalse(fans.findViewById(R.id.layout_loading).isShown());
		assertEquals(22, fans.getAdapter().getCount()); // header, the twenty fans, footer
	}

	@Test
	public void findPeopleListsMatchesAndTheirTradesByStock() throws Exception {
		Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		Activity friends = open(home, home.findViewById(R.id.my_friend));
		TestSupport.waitUntil(() -> true);
		TestSupport.assertShown(friends.findViewById(R.id.button), "找人");
		Activity entrance = open(friends, friends.findViewById(R.id.button));
		TestSupport.waitUntil(() -> true);
		TestSupport.assertShown(entrance.findViewById(R.id.invite_friends), "邀请好友");
		TestSupport.assertShown(entrance.findViewById(R.id.user_name), null);
		TestSupport.assertShown(entrance.findViewById(R.id.find), "查找");
		assertEquals(InviteCodeActivity.class, open(entrance, entrance.findViewById(R.id.invite_friends)).getClass());
		((TextView) entrance.findViewById(R.id.user_name)).setText("niu");
		FinderActivity finder = (FinderActivity) open(entrance, entrance.findViewById(R.id.find));
		ListView found = finder.findViewById(android.R.id.list);
		TestSupport.waitUntil(() -> found.getAdapter().getCount() > 1);
		assertEquals("niuren;;", rows(found, R.id.user_name));
		found.performItemClick(null, 0, 0);
		UserExchangeSumActivity sums = Robolectric.buildActivity(UserExchangeSumActivity.class,
				shadowOf(finder).getNextStartedActivity()).setup().get();
		TestSupport.waitUntil(() -> sums.getListView().getAdapter().getCount() > 0);
		assertEquals("600000;", rows(sums.getListView(), R.id.tv1));
		TestSupport.assertShown(sums.getListView().getChildAt(0), "600000");
		sums.getListView().performItemClick(null, 0, 0);
		UserExchangeForStockActivity trades = Robolectric.buildActivity(UserExchangeForStockActivity.class,
				shadowOf(sums).getNextStartedActivity()).setup().get();
		TestSupport.waitUntil(() -> trades.getListView().getAdapter().getCount() > 0);
		assertEquals("买入;", rows(trades.getListView(), R.id.exchange_type));
		assertEquals("100;", rows(trades.getListView(), R.id.exchange_volumn));
	}

	@Test
	public void steppingToAnotherUserKeepsTheTabAndTakesThatUsersAccess() throws Exception {
		call("add_order?symbol=sh600000&direction=B&volume=100");
		UserPersonalHomePageActivity page = userPage(leaderboard(), "tester");
		page.findViewById(R.id.btn_current_position).performClick();
		View ownHidden = page.contentLayout.findViewById(R.id.desc);
		assertFalse(ownHidden != null && ownHidden.isShown()); // the user's own holdings are open
		page.findViewById(R.id.search_right).performClick();
		assertEquals("niuren", page.titleView.getText().toString());
		TestSupport.waitUntil(() -> page.contentLayout.findViewById(R.id.desc) != null && page.contentLayout.findViewById(R.id.desc).isShown());
		assertEquals(0, page.currentTab); // still 持仓
		View hidden = page.contentLayout.findViewById(R.id.desc);
		assertTrue("niuren's holdings are shown", hidden != null);
		TestSupport.assertShown(hidden, "该用户持仓记录被隐藏");
	}

	@Test
	public void userHomeShowsTheCountsOfTheSignedInUser() throws Exception {
		call("follow?uname=niuren");
		UserHomeActivity userHome = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
		TestSupport.waitUntil(() -> "1".equals(userHome.upViews[5].getText().toString()));
		assertEquals("0", userHome.upViews[0].getText().toString());
		// the badges: one new trade of the followed niuren, no new fan
		TextView newTrades = userHome.frameLayouts[3].findViewById(R.id.tv_new_number);
		TextView newFans = userHome.frameLayouts[4].findViewById(R.id.tv_new_number);
		TestSupport.waitUntil(() -> newTrades.length() > 0 && newFans.length() > 0);
		assertEquals("1_0", newTrades.getText() + "_" + newFans.getText());
		TestSupport.assertShown(newTrades, "1");
		TestSupport.assertShown(newFans, "0");
	}

	@Test
	public void signedOutUserIsAskedToSignInAndFindingNeedsANameThatMatches() throws Exception {
		FinderEntranceActivity entrance = Robolectric.buildActivity(FinderEntranceActivity.class).setup().get();
		entrance.findViewById(R.id.find).performClick();
		assertTrue(ShadowToast.showedToast("请输入用户名！"));
		((TextView) entrance.findViewById(R.id.user_name)).setText("nobody");
		FinderActivity finder = (FinderActivity) open(entrance, entrance.findViewById(R.id.find));
		TextView alert = finder.findViewById(R.id.alert_msg);
		TestSupport.waitUntil(() -> alert.getText().length() > 0);
		assertEquals("很抱歉，没有符合条件的用户！", alert.getText().toString());
		RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().clear().commit();
		Robolectric.buildActivity(MyFriendActivity.class).setup();
		assertEquals("本功能需要登录后才能访问，是否登录？", DialogMessage.message);
		assertEquals("1~请先登录", call("follow?uname=niuren"));
	}
}
