package com.zenlato.simustock;

import static com.zenlato.simustock.MessageJobsTest.click;
import static com.zenlato.simustock.MessageJobsTest.get;
import static com.zenlato.simustock.MessageJobsTest.home;
import static com.zenlato.simustock.MessageJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.server.LocalServer;
import com.zenlato.simustock.act.CameraActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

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

/** Settings, network setting, technical parameters, feedback, help pages, stock school, related apps. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	private LocalServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** taps a row of a list screen and opens the screen it starts */
	private static <T extends Activity> T row(Activity screen, int position) throws Exception {
		ListView list = screen.findViewById(android.R.id.list);
		shadowOf(list).performItemClick(position);
		return open(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void systemMenuLeadsToSettingsAndShowsTheDisclaimer() throws Exception {
		Activity system = click(home("setsystem"), R.id.system);
		assertFalse("a button the system screen doesn't use", system.findViewById(R.id.btn1).isShown());
		assertTrue(row(system, 1) instanceof SettingActivity);
		shadowOf((ListView) system.findViewById(android.R.id.list)).performItemClick(6);
		assertEquals("免责声明", ((ConfirmDialog) ShadowDialog.getLatestDialog()).titleView.getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void autoRefreshIntervalIsSetWithPlusAndMinusAndNotBelowThreeSeconds() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TestSupport.assertShown(setting.findViewById(R.id.auto_refresh_list), "行情自动刷新");
		setting.findViewById(R.id.auto_refresh_list).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.assertShown(setting.autoRefreshCheck, "自动刷新");
		setting.autoRefreshCheck.performClick();
		setting.addOneButton.performClick();
		setting.addOneButton.performClick();
		TestSupport.assertShown(setting.addOneButton, "添加");
		TestSupport.assertShown(setting.timeGapEdit, "7");
		TestSupport.assertShown(ShadowDialog.getLatestDialog().findViewById(R.id.confirm), "确定");
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertTrue(prefs("SYSTEM_SETTING").getBoolean("auto_refresh", false));
		assertEquals(7, prefs("SYSTEM_SETTING").getInt("time_gap", 0));

		setting.findViewById(R.id.auto_refresh_list).performClick();
		setting.timeGapEdit.setText("2");
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertEquals("刷新间隔时间最低不小于3秒，请重新设置！", DialogMessage.message);
		assertEquals(7, prefs("SYSTEM_SETTING").getInt("time_gap", 0));
	}

	@Test
	public void notificationSoundChoiceIsSaved() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.notification_sound).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals(0, prefs("USER_HOBBY").getInt("notification_sound_source", 1));
	}

	@Test
	public void stockCodeListUpdateStoresTheServersDate() throws Exception {
		prefs("BULK_STOCK").edit().putString("stock_update_date", "20200102").commit();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.update_stock_code).performClick();
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		TestSupport.waitUntil(() -> today.equals(prefs("BULK_STOCK").getString("stock_update_date", null)));
		assertEquals(today, prefs("BULK_STOCK").getString("stock_update_date", null));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void netSettingSavesTheManualServerAndFindsTheLocalServer() throws Exception {
		NetSettingActivity net = Robolectric.buildActivity(NetSettingActivity.class).setup().get();
		net.findViewById(R.id.server_manual_net_setting).performClick();
		net.manualUrlField.setText("");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		assertEquals("服务器地址不能为空，请重新设置！", DialogMessage.message);
		net.findViewById(R.id.server_manual_net_setting).performClick();
		net.manualUrlField.setText(TestSupport.HOST);
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.assertShown(net.manualUrlField, TestSupport.HOST);
		TestSupport.assertShown(ShadowDialog.getLatestDialog().findViewById(R.id.btn1), "确定");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		assertEquals(TestSupport.HOST, prefs("SYSTEM_SETTING").getString("server_manual_url", null));

		prefs("SERVER_INFO").edit().putString("ip_domain_socket", "127.0.1.1_" + TestSupport.HOST)
				.putString("ip_domain_http", "127.0.1.1_" + TestSupport.HOST).commit();
		DialogMessage.message = null;
		net.findViewById(R.id.server_auto).performClick();
		TestSupport.waitUntil(() -> DialogMessage.message != null);
		assertEquals("行情服务器已找到！", DialogMessage.message);
		assertEquals(TestSupport.HOST, prefs("SERVER_INFO").getString("ip_socket", null));
		assertEquals(TestSupport.HOST, prefs("SERVER_INFO").getString("ip_http", null));

		prefs("SERVER_INFO").edit().putString("ip_domain_socket", "127.0.1.1").commit();
		DialogMessage.message = null;
		net.findViewById(R.id.server_auto).performClick();
		TestSupport.waitUntil(() -> DialogMessage.message != null);
		assertEquals("很抱歉，未找到可用的行情服务器，请确认网络是否正常！", DialogMessage.message);
	}

	@Test
	public void technicalParametersAreEditedSavedAndReset() throws Exception {
		TechnicalSettingActivity list = Robolectric.buildActivity(TechnicalSettingActivity.class).setup().get();
		list.onChildClick(null, null, 0, 0, 0);
		TechnicalSettingDetailActivity detail = open(shadowOf(list).getNextStartedActivity());
		Button setting = detail.findViewById(R.id.setting);
		setting.performClick();
		int first = Integer.parseInt(detail.inputViews[0].getText().toString());
		detail.addButtons[0].performClick();
		int second = Integer.parseInt(detail.inputViews[1].getText().toString());
		long t = SystemClock.uptimeMillis();
		detail.addButtons[1].dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		TestSupport.waitUntil(() -> Integer.parseInt(detail.inputViews[1].getText().toString()) >= second + 3);
		detail.addButtons[1].dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		String value = detail.inputViews[1].getText().toString();
		TestSupport.assertShown(detail.inputViews[1], value);
		TestSupport.assertShown(detail.addButtons[1], "添加");
		TestSupport.assertShown(ShadowDialog.getLatestDialog().findViewById(R.id.btn1), "保存");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		String saved = prefs("TECHNICAL_PARAM_SETTING").getString(detail.techCode, "");
		assertTrue(saved, saved.startsWith((first + 1) + "," + value));
		assertTrue(Integer.parseInt(value) >= second + 3);
		assertEquals("参数已设", setting.getText().toString());

		setting.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.assertShown(ShadowDialog.getLatestDialog().findViewById(R.id.btn2), "恢复默认");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
		assertFalse(prefs("TECHNICAL_PARAM_SETTING").contains(detail.techCode));
		assertEquals("参数设置", setting.getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void feedbackIsSentWithContactAndTextButNotEmpty() throws Exception {
		Activity system = click(home("setfeedback"), R.id.system);
		FeedbackActivity feedback = row(system, 4);
		feedback.findViewById(R.id.feedback_commit).performClick();
		assertTrue(ShadowToast.showedToast("反馈意见不能为空，谢谢!"));
		((EditText) feedback.findViewById(R.id.contact)).setText("setfeedback@mail.example");
		((EditText) feedback.findViewById(R.id.feedback_msg)).setText("希望增加港股行情");
		TestSupport.assertShown(feedback.findViewById(R.id.feedback_msg), "希望增加港股行情");
		TestSupport.assertShown(feedback.findViewById(R.id.contact), "setfeedback@mail.example");
		TestSupport.assertShown(feedback.findViewById(R.id.feedback_commit), "提交");
		feedback.findViewById(R.id.feedback_commit).performClick();
		TestSupport.waitUntil(feedback::isFinishing);
		assertTrue(ShadowToast.showedToast("感谢您的反馈（第1条），我们会尽快处理！"));
	}

	@Test
	public void helpAboutAndWebPagesShowTheirContent() throws Exception {
		Activity system = click(home("sethelp"), R.id.system);
		HelpPageActivity help = row(system, 3);
		String page = shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("http://" + TestSupport.HOST + ":8000//static/help/simu_main_help.html", page);
		try (InputStream in = new java.net.URL(page).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("模拟炒股帮助"));
		}
		AboutUsActivity about = row(system, 5);
		assertTrue(TestSupport.reads(about.getWindow().getDecorView(), "客服电话：4008000003"));
		assertTrue(TestSupport.reads(about.getWindow().getDecorView(), "客服QQ：800000002、800000003"));
		assertEquals("版本：1.0 Beta", ((TextView) about.findViewById(R.id.app_verson_name)).getText().toString());
		HelpActivity text = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertTrue(((TextView) text.findViewById(R.id.help_content)).length() > 0);
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent()
				.putExtra("url", "http://" + TestSupport.HOST + ":8000/servers?").putExtra("title", "服务器")).setup().get();
		assertEquals("服务器", ((TextView) web.findViewById(R.id.public_webview_title)).getText().toString());
		assertEquals("http://" + TestSupport.HOST + ":8000/servers?", shadowOf(web.webView).getLastLoadedUrl());
	}

	private static boolean dialogReads(String word) {
		return dialogReading(word) != null;
	}

	/** the shown dialog that reads the word, or null */
	private static android.app.Dialog dialogReading(String word) {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && TestSupport.reads(d.getWindow().getDecorView(), word)) {
				return d;
			}
		}
		return null;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anUpdateAndAnAnnouncementShowAtTheStartOnceTheServerPublishesThem() throws Exception {
		home("setupdate");
		assertFalse(dialogReads("最新版本号"));
		prefs("RELATIVE_APPS").edit().clear().commit(); // the update is checked once a day
		server.publishVersion("1.1");
		server.publishAnnouncement("周六系统维护");
		home("setupdate");
		TestSupport.waitUntil(() -> dialogReads("周六系统维护"));
		assertTrue(dialogReads("周六系统维护"));
		android.app.Dialog update = dialogReading("最新版本号：1.1");
		assertNotNull(update);
		TestSupport.assertShown(update.findViewById(R.id.btn1), "更新");
	}

	@Test
	public void stockSchoolPagesThroughItsLocalPagesInTheChosenFontSize() throws Exception {
		Activity school = click(home("setschool"), R.id.stock_school);
		StockSchoolPageActivity page = row(school, 4);
		WebView web = page.findViewById(R.id.webview);
		assertEquals("file:///android_asset/h5.html", shadowOf(web).getLastLoadedUrl());
		try (InputStream in = page.getAssets().open("h5.html")) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("交易规则"));
		}
		TestSupport.assertShown(page.findViewById(R.id.stock_information_button_next), "下一页");
		page.findViewById(R.id.stock_information_button_next).performClick();
		assertEquals("file:///android_asset/h6.html", shadowOf(web).getLastLoadedUrl());
		TestSupport.assertShown(page.findViewById(R.id.stock_information_button_font), "小字体");
		page.findViewById(R.id.stock_information_button_font).performClick();
		assertEquals("中字体", ((TextView) page.findViewById(R.id.tv_font_size)).getText().toString());
		assertEquals(1, prefs("USER_HOBBY").getInt("information_font_size", 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void relatedAppsListShowsDetailsAndDownloadsTheApp() throws Exception {
		Activity home = home("setapps");
		TestSupport.assertShown(home.findViewById(R.id.relative_apps), "相关应用");
		RelativeAppsActivity apps = click(home, R.id.relative_apps);
		ListView list = apps.findViewById(android.R.id.list);
		TestSupport.waitUntil(() -> apps.apps.size() == 3 && list.getChildCount() == 3);
		TestSupport.assertShown(list.getChildAt(1).findViewById(R.id.app_name), "股票行情");
		assertEquals("1", prefs("RELATIVE_APPS").getString("list_version2", null));
		RelativeAppsDetailActivity detail = row(apps, 1);
		TestSupport.waitUntil(() -> detail.infoViews[1].getText().toString().contains("未安装"));
		Button download = detail.findViewById(R.id.download);
		assertEquals("安 装", download.getText().toString());
		download.performClick();
		TestSupport.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null && shadowOf(detail).peekNextStartedActivity().getType() != null);
		Intent install = shadowOf(detail).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/download/股票行情_1.0.apk"));
		assertTrue(new File(install.getData().getPath()).exists());

		RelativeAppsActivity cached = Robolectric.buildActivity(RelativeAppsActivity.class).setup().get();
		TestSupport.waitUntil(() -> cached.apps.size() == 3);
		assertEquals("0~latest", get("get_all_app3?package_name=com.zenlato.simustock&list_version=1"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes: the home head's menu fits the default screen as a person sees it
	public void screensNothingStartsWorkByTheirIntents() throws Exception {
		TestSupport.signIn("setorphan", "secret1");
		TestGoToActivity go = Robolectric.buildActivity(TestGoToActivity.class).setup().get();
		assertEquals("sys://go_detail?", go.items.get(0).get("name"));
		// every other link opens its screen; the first link of each action is opened on the extras it gives
		java.util.Set<String> actions = new java.util.HashSet<>();
		for (int i = 1; i < go.items.size(); i++) {
			String link = go.items.get(i).get("name");
			go.getListView().performItemClick(null, i, i);
			Intent screen = shadowOf(go).getNextStartedActivity();
			assertNotNull(link, screen);
			if (actions.add(link.substring(6, link.indexOf('?')))) {
				assertNotNull(link, open(screen));
			}
		}
		assertEquals(12, actions.size());
		OpenAccountActivity account = Robolectric.buildActivity(OpenAccountActivity.class).setup().get();
		TestSupport.waitUntil(() -> OpenAccountActivity.getItems(account).size() == 1 && account.listView.getChildCount() == 1);
		TestSupport.assertShown(account.listView.getChildAt(0).findViewById(R.id.trade), "交易");
		account.listView.getAdapter().getView(0, null, account.listView).findViewById(R.id.trade).performClick();
		assertEquals(InitActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(Robolectric.buildActivity(CameraActivity.class).setup().get());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TextView unread = home.findViewById(R.id.new_msg_number);
		TestSupport.waitUntil(() -> unread.getVisibility() == View.VISIBLE);
		assertEquals("1", unread.getText().toString());
		HomeNewActivity homeNew = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		assertEquals("com.zenlato.simustock.messagepush.START",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
		assertNotNull(homeNew.findViewById(R.id.new_msg_number));
		TestSupport.assertShown(homeNew.findViewById(R.id.rank_home), "选股");
		homeNew.findViewById(R.id.rank_home).performClick();
		assertEquals(ChooseStockBaseActivity.class.getName(), shadowOf(homeNew).getNextStartedActivity().getComponent().getClassName());
	}
}
