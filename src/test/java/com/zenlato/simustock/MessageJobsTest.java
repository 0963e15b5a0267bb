package com.zenlato.simustock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.HttpRequester;
import com.zenlato.server.LocalServer;
import com.zenlato.simustock.service.BackgroundService;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The message centre, its detail screen, push notifications and the alert list. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
	private LocalServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}


	static <T extends Activity> T open(Intent intent) throws Exception {
		return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** clicks a view of the screen and opens the screen it starts */
	static <T extends Activity> T click(Activity screen, int viewId) throws Exception {
		screen.findViewById(viewId).performClick();
		return open(shadowOf(screen).getNextStartedActivity());
	}

	/** the home page the launcher reaches, with the user signed in */
	static Activity home(String user) throws Exception {
		TestSupport.signIn(user, "secret1");
		RuntimeEnvironment.getApplication().getSharedPreferences("SYSTEM_SETTING", 0).edit().putBoolean("app_statement", false).commit();
		return open(AppStart.launch(TestSupport.HOST));
	}

	static String get(String pathAndQuery) throws Exception {
		String cookie = RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE)
				.getString("cookie", null);
		return (String) ((Map) HttpRequester.httpGet("http://" + TestSupport.HOST + ":8000/" + pathAndQuery, cookie)).get("content");
	}

	private static String title(MessageManagerActivity screen, int i) {
		return (String) ((Map) screen.messages.get(i)).get("title");
	}

	@Test
	public void messageCentreListsSelectsMarksReadAndDeletesWithConfirm() throws Exception {
		Activity home = home("msgcentre");
		get("add_order?price_method=L&price=0&symbol=sh600000&direction=B&volume=100");
		MessageManagerActivity screen = click(home, R.id.msg_center);
		TestSupport.waitUntil(() -> screen.messages.size() == 2);
		assertEquals("成交:买入浦发银行100股", title(screen, 0));
		assertEquals("欢迎使用模拟炒股", title(screen, 1));
		assertEquals("0~2", get("unread_msg_num?&app=simu"));

		TestSupport.assertShown(screen.findViewById(R.id.mark_read), "全部标为已读");
		screen.findViewById(R.id.mark_read).performClick();
		TestSupport.waitUntil(() -> get0("unread_msg_num?&app=simu").equals("0~0") && screen.messages.size() == 2
				&& "Y".equals(((Map) screen.messages.get(0)).get("status")));
		assertEquals("Y", ((Map) screen.messages.get(0)).get("status"));

		ListView list = screen.findViewById(android.R.id.list);
		TestSupport.assertShown(list.getChildAt(1).findViewById(R.id.title), "欢迎使用模拟炒股");
		TestSupport.assertShown(list.getChildAt(1).findViewById(R.id.checkBox1), null);
		list.getChildAt(1).findViewById(R.id.checkBox1).performClick();
		TestSupport.assertShown(screen.findViewById(R.id.delete_stock), "删除");
		screen.findViewById(R.id.delete_stock).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		TestSupport.waitUntil(() -> screen.messages.size() == 1);
		assertEquals("成交:买入浦发银行100股", title(screen, 0));
	}

	@Test
	public void messageCentreLoadsTheNextPageWhenScrolledToTheEnd() throws Exception {
		Activity home = home("msgpages");
		for (int i = 0; i < 21; i++) {
			get("add_order?price_method=L&price=0&symbol=sh601398&direction=B&volume=100");
		}
		MessageManagerActivity screen = click(home, R.id.msg_center);
		TestSupport.waitUntil(() -> screen.messages.size() == 20);
		screen.onScroll(screen.findViewById(android.R.id.list), 15, 6, 21);
		TestSupport.waitUntil(() -> screen.messages.size() == 22);
		assertEquals("欢迎使用模拟炒股", title(screen, 21));
	}

	private static String get0(String q) {
		try {
			return get(q);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void messageDetailShowsTheMessageWithItsStockLinkAndMarksItRead() throws Exception {
		Activity home = home("msgdetail");
		get("add_order?price_method=L&price=0&symbol=sz000001&direction=B&volume=200");
		MessageManagerActivity centre = click(home, R.id.msg_center);
		TestSupport.waitUntil(() -> centre.messages.size() == 2);
		ListView list = centre.findViewById(android.R.id.list);
		list.performItemClick(null, 0, 0);
		MessageDetailActivity detail = open(shadowOf(centre).getNextStartedActivity());
		TestSupport.waitUntil(() -> ((TextView) detail.findViewById(R.id.msg_title)).length() > 0);
		assertEquals("成交:买入平安银行200股", ((TextView) detail.findViewById(R.id.msg_title)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.content)).getText().toString().contains("成交价"));
		assertEquals("【平安银行】详细信息 >", ((TextView) detail.findViewById(R.id.link_stock)).getText().toString());
		assertEquals("0~1", get("unread_msg_num?&app=simu"));
		detail.findViewById(R.id.link_stock).performClick();
		assertEquals("sz000001", shadowOf(detail).getNextStartedActivity().getStringExtra("com.ngb.stock.symbol"));
	}

	@Test
	public void pushNotifiesEachMessageOnceWithTheChosenSound() throws Exception {
		Activity home = home("msgpush");
		RuntimeEnvironment.getApplication().getSharedPreferences("USER_HOBBY", 0).edit()
				.putInt("notification_sound_source", 0).commit();
		Intent startIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.zenlato.simustock.messagepush.START", startIntent.getAction());
		ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class, startIntent).create();
		service.startCommand(0, 1);
		NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			TestSupport.waitUntil(() -> shadowOf(manager).getNotification(202) != null);
			get("add_order?price_method=L&price=0&symbol=sh600000&direction=B&volume=100");
			TestSupport.waitUntil(() -> shadowOf(manager).getNotification(201) != null);
			assertEquals("成交:买入浦发银行100股", shadowOf(manager).getNotification(201).tickerText);
			assertEquals(MessageManagerActivity.class.getName(), shadowOf(shadowOf(manager).getNotification(201).contentIntent)
					.getSavedIntent().getComponent().getClassName());
			Notification welcome = shadowOf(manager).getNotification(202);
			manager.cancelAll();
			service.get().onStartCommand(new Intent("com.zenlato.simustock.messagepush.RESTART"), 0, 2);
			Thread.sleep(3000);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("delivered messages are not pushed again", 0, shadowOf(manager).size());
			checkWelcome(welcome);
		} finally {
			service.get().onStartCommand(new Intent("com.zenlato.simustock.messagepush.STOP"), 0, 2);
		}
	}

	@Test
	public void pushToASecondAccountOpensItsOwnMessage() throws Exception {
		Activity home = home("msgfirst");
		Intent startIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class, startIntent).create();
		service.startCommand(0, 1);
		NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			TestSupport.waitUntil(() -> shadowOf(manager).getNotification(202) != null);
			String first = shadowOf(shadowOf(manager).getNotification(202).contentIntent).getSavedIntent().getStringExtra("id");
			manager.cancelAll();
			TestSupport.signIn("msgsecond", "secret1");
			service.get().onStartCommand(new Intent("com.zenlato.simustock.messagepush.RESTART"), 0, 2);
			TestSupport.waitUntil(() -> shadowOf(manager).getNotification(202) != null);
			String second = new org.json.JSONArray(get("get_msg_list?&pg_num=0&count=20").substring(2)).getJSONArray(0).getString(0);
			assertFalse(second.equals(first));
			assertEquals(second, shadowOf(shadowOf(manager).getNotification(202).contentIntent).getSavedIntent().getStringExtra("id"));
		} finally {
			service.get().onStartCommand(new Intent("com.zenlato.simustock.messagepush.STOP"), 0, 2);
		}
	}

	private static void checkWelcome(Notification welcome) {
		assertEquals("欢迎使用模拟炒股", welcome.tickerText);
		assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), welcome.sound);
		Intent opens = shadowOf(welcome.contentIntent).getSavedIntent();
		assertEquals(MessageDetailActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void messageCentreAsksToLogInAndToSelectBeforeDeleting() throws Exception {
		MessageManagerActivity screen = Robolectric.buildActivity(MessageManagerActivity.class).setup().get();
		assertEquals("本功能需要登录后才能访问，是否登录？", DialogMessage.message);
		screen.findViewById(R.id.delete_stock).performClick();
		assertTrue(ShadowToast.showedToast("请选择您想删除的消息！"));
		assertEquals("1~请先登录", get("get_msg_list?&pg_num=0&count=20"));
	}

	@Test
	public void alertListShowsTheUsersAlerts() throws Exception {
		TestSupport.signIn("msgalert", "secret1");
		assertEquals("0~提醒已添加", get("add_alarm?symbol=sh600036&price=40.5"));
		AlertListActivity screen = Robolectric.buildActivity(AlertListActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.list);
		TestSupport.waitUntil(() -> list.getCount() == 1);
		assertEquals("招商银行(sh600036) 价格到达40.50元", list.getAdapter().getItem(0));
		assertFalse(get("add_alarm?symbol=xx000000&price=1").startsWith("0~"));
	}
}
