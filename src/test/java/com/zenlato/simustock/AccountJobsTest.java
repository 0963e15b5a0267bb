package com.zenlato.simustock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.protocol.HttpRequester;
import com.zenlato.server.AccountArea;
import com.zenlato.server.LocalServer;
import com.zenlato.simustock.search.ThirdPartyLogin;
import com.zenlato.simustock.stat.SocialAuthStore;
import com.zenlato.simustock.tool.ToolChangeNameActivity;
import com.zenlato.util.Md5Util;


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

/** The account jobs, from the home page or the intent each screen reads, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private LocalServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static SharedPreferences user() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
	}

	private static void register(String name, String password) throws Exception {
		HttpRequester.httpGet("http://" + TestSupport.HOST + ":8000/reg?user=" + name + "&pass=" + Md5Util.md5(password) + "&mail=" + name + "@mail.example", null);
	}


	/** the next activity the screen starts, once it starts one */
	private static Intent next(Activity screen) throws Exception {
		Intent[] next = new Intent[1];
		TestSupport.waitUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
		assertNotNull("no activity started", next[0]);
		return next[0];
	}

	private static <T extends Activity> T open(Intent intent) throws Exception {
		return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	private static <T extends Activity> T open(Class<T> screen) throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static Dialog seen;

	/** the message of the next dialog, once one shows; then its button is clicked, as the user would */
	private static String dialogMessage() throws Exception {
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog() != seen);
		ConfirmDialog dialog = (ConfirmDialog) (seen = ShadowDialog.getLatestDialog());
		String message = dialog.messageView.getText().toString();
		dialog.getPositiveButton().performClick();
		return message;
	}

	/** the code in the latest SMS the server sent to the phone */
	private static String code(String mobile) {
		String sms = AccountArea.sms(mobile);
		return sms.substring(sms.length() - 6);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void logInFromTheSystemMenuOpensMyAccount() throws Exception {
		register("alice", "secret1");
		Activity home = open(HomePageActivity.class);
		home.findViewById(R.id.system).performClick();
		ListActivity system = open(next(home));
		shadowOf(system.getListView()).performItemClick(0);
		LoginActivity login = open(next(system));
		type(login, R.id.user_name, "alice");
		type(login, R.id.user_pwd, "secret1");
		TestSupport.assertShown(login.findViewById(R.id.user_name), "alice");
		TestSupport.assertShown(login.findViewById(R.id.user_pwd), "secret1");
		TestSupport.assertShown(login.findViewById(R.id.btn_login), "登录");
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(UserInfoActivity.class.getName(), next(login).getComponent().getClassName());
		assertEquals("alice", user().getString("user_name", null));
		assertEquals(Md5Util.md5("secret1"), user().getString("user_pwd", null));
		assertTrue(user().getString("cookie", "").startsWith("sessionid="));
		assertEquals("com.zenlato.simustock.messagepush.RESTART", shadowOf(login).getNextStartedService().getAction());
	}

	@Test
	public void logInRefusesAnEmptyFieldAndShowsTheServersMessageOnAWrongPassword() throws Exception {
		register("alice", "secret1");
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("用户名不能为空！", dialogMessage());
		type(login, R.id.user_name, "alice");
		type(login, R.id.user_pwd, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("用户名或密码错误", dialogMessage());
		assertNull(user().getString("user_name", null));
	}

	@Test
	public void registerFromLogInLogsTheNewUserIn() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		TestSupport.assertShown(login.findViewById(R.id.btn_register), "注册");
		login.findViewById(R.id.btn_register).performClick();
		RegisterActivity reg = open(next(login));
		type(reg, R.id.user_name, "bob2");
		type(reg, R.id.user_pwd, "secret2");
		type(reg, R.id.user_email, "bob@mail.cn");
		TestSupport.assertShown(reg.findViewById(R.id.user_email), "bob@mail.cn");
		TextView password = reg.findViewById(R.id.user_pwd);
		reg.findViewById(R.id.cb_display).performClick();
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		reg.findViewById(R.id.cb_display).performClick();
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		TestSupport.assertShown(reg.findViewById(R.id.btn_register), "注册");
		reg.findViewById(R.id.btn_register).performClick();
		assertEquals(UserInfoActivity.class.getName(), next(reg).getComponent().getClassName());
		assertEquals("bob2", user().getString("user_name", null));
		assertTrue(user().getString("cookie", "").startsWith("sessionid="));
	}

	@Test
	public void registerChecksItsFieldsAndTakenNames() throws Exception {
		register("carol", "secret3");
		RegisterActivity reg = open(RegisterActivity.class);
		type(reg, R.id.user_name, "ca rol");
		reg.findViewById(R.id.btn_register).performClick();
		assertEquals("用户名只能由字母、数字组成！", dialogMessage());
		type(reg, R.id.user_name, "carol");
		type(reg, R.id.user_pwd, "123");
		reg.findViewById(R.id.btn_register).performClick();
		assertEquals("密码长度必须在6-16位之间！", dialogMessage());
		type(reg, R.id.user_pwd, "secret3");
		reg.findViewById(R.id.btn_register).performClick();
		assertEquals("该用户名已被注册", dialogMessage());
	}

	@Test
	public void forgottenPasswordShowsTheServersAnswer() throws Exception {
		register("dave", "secret4");
		LoginActivity login = open(LoginActivity.class);
		TestSupport.assertShown(login.findViewById(R.id.btn_forget_pwd), "忘记密码");
		login.findViewById(R.id.btn_forget_pwd).performClick();
		ForgetPwdActivity forget = open(next(login));
		type(forget, R.id.user_name, "dave");
		type(forget, R.id.user_email, "dave@mail.example");
		TestSupport.assertShown(forget.findViewById(R.id.user_email), "dave@mail.example");
		TestSupport.assertShown(forget.findViewById(R.id.btn_register), "找回密码");
		forget.findViewById(R.id.btn_register).performClick();
		assertEquals("密码重置邮件已发送到dave@mail.example", dialogMessage());
		assertTrue(forget.isFinishing());
	}

	@Test
	public void forgottenPasswordChecksEachFieldAndTheEmail() throws Exception {
		register("dave", "secret4");
		ForgetPwdActivity forget = open(ForgetPwdActivity.class);
		forget.findViewById(R.id.btn_register).performClick();
		assertEquals("用户名不能为空！", dialogMessage());
		type(forget, R.id.user_name, "dave");
		forget.findViewById(R.id.btn_register).performClick();
		assertEquals("邮箱地址不能为空！", dialogMessage());
		type(forget, R.id.user_email, "other@mail.example");
		forget.findViewById(R.id.btn_register).performClick();
		assertEquals("用户名和邮箱不匹配", dialogMessage());
	}

	@Test
	public void changePasswordFromMyAccount() throws Exception {
		TestSupport.signIn("erin", "secret5");
		UserInfoActivity info = open(UserInfoActivity.class);
		TestSupport.assertShown(info.findViewById(R.id.forget_pwd), "忘记密码");
		TestSupport.assertShown(info.findViewById(R.id.modify_pwd), "修改密码");
		info.findViewById(R.id.modify_pwd).performClick();
		ModifyPasswordActivity modify = open(next(info));
		type(modify, R.id.old_user_pwd, "secret5");
		type(modify, R.id.new_user_pwd, "secret55");
		type(modify, R.id.confirm_new_user_pwd, "secret55");
		TestSupport.assertShown(modify.findViewById(R.id.old_user_pwd), "secret5");
		TestSupport.assertShown(modify.findViewById(R.id.confirm_new_user_pwd), "secret55");
		TestSupport.assertShown(modify.findViewById(R.id.btn_register), "修改密码");
		modify.findViewById(R.id.btn_register).performClick();
		TestSupport.waitUntil(modify::isFinishing);
		assertEquals("密码修改成功", toast());
		assertEquals(Md5Util.md5("secret55"), user().getString("user_pwd", null));
		assertEquals("0~登录成功", HttpRequester.httpGet("http://" + TestSupport.HOST + ":8000/login?user=erin&pass=" + Md5Util.md5("secret55"), null).get("content"));
	}

	@Test
	public void changePasswordChecksTheRepeatAndTheOldPassword() throws Exception {
		TestSupport.signIn("erin", "secret5");
		ModifyPasswordActivity modify = open(ModifyPasswordActivity.class);
		modify.findViewById(R.id.btn_register).performClick();
		// the hint is closed with the back key, then the next one must tell its own message
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		type(modify, R.id.old_user_pwd, "wrong1");
		type(modify, R.id.new_user_pwd, "secret55");
		type(modify, R.id.confirm_new_user_pwd, "secret56");
		modify.findViewById(R.id.btn_register).performClick();
		assertEquals("两次新密码输入必须相同！", dialogMessage());
		type(modify, R.id.confirm_new_user_pwd, "secret55");
		modify.findViewById(R.id.btn_register).performClick();
		assertEquals("原密码不正确", dialogMessage());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void myAccountShowsTheUserAndLogsOut() throws Exception {
		TestSupport.signIn("frank", "secret6");
		Activity home = open(HomePageActivity.class);
		home.findViewById(R.id.system).performClick();
		ListActivity system = open(next(home));
		shadowOf(system.getListView()).performItemClick(0);
		UserInfoActivity info = open(next(system));
		TextView name = info.findViewById(R.id.user_name);
		TestSupport.waitUntil(() -> name.getText().toString().contains("frank"));
		assertEquals("用户名：frank", name.getText().toString());
		assertTrue(((TextView) info.findViewById(R.id.reg_time)).getText().toString().matches("注册时间：\\d{4}-.*"));
		assertEquals("认证手机：未认证", ((TextView) info.findViewById(R.id.user_mobile)).getText().toString());
		assertEquals("牛人追踪：未开通", ((TextView) info.findViewById(R.id.trace_status)).getText().toString());
		assertEquals("绑定：无", ((TextView) info.findViewById(R.id.bind_account)).getText().toString());
		TestSupport.assertShown(info.findViewById(R.id.logout), "注销");
		info.findViewById(R.id.logout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.assertShown(((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton(), "是");
		((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		assertEquals(LoginActivity.class.getName(), next(info).getComponent().getClassName());
		assertNull(user().getString("user_name", null));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void myAccountAsksToLogInWhenLoggedOutAndReLogsInToVerifyThePhone() throws Exception {
		UserInfoActivity out = open(UserInfoActivity.class);
		assertEquals("本功能需要登录后才能访问，是否登录？", dialogMessage());
		assertEquals(LoginActivity.class.getName(), next(out).getComponent().getClassName());
		TestSupport.signIn("frank", "secret6");
		UserInfoActivity info = open(UserInfoActivity.class);
		TestSupport.assertShown(info.findViewById(R.id.verify_mobile), "验证手机");
		info.findViewById(R.id.verify_mobile).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		TestSupport.waitUntil(info::isFinishing);
		assertTrue(toast().startsWith("认证短信已发送"));
	}

	@Test
	public void thirdPartyButtonsRunToTheStandInsAnswer() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		TestSupport.assertShown(login.findViewById(R.id.btn_login_sina), "微博登录");
		login.findViewById(R.id.btn_login_sina).performClick();
		assertEquals("新浪微博授权取消", toast());
		login.findViewById(R.id.tvQq).performClick();
		// the QQ stand-in answers cancel, which the code's listener ignores: its loading dialog stays up
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		login.findViewById(R.id.tvWeixin).performClick();
		assertTrue(login.isFinishing());
		RegisterActivity reg = open(RegisterActivity.class);
		TestSupport.assertShown(reg.findViewById(R.id.btn_login_sina), "微博登录");
		reg.findViewById(R.id.btn_login_sina).performClick();
		assertEquals("新浪微博授权取消", toast());
		reg.findViewById(R.id.tvWeixin).performClick();
		assertTrue(reg.isFinishing());
	}

	@Test
	public void qqSignInWithAKeptSessionIsReportedToTheServer() throws Exception {
		SocialAuthStore.saveTencentToken(RuntimeEnvironment.getApplication(), "OPENID1", "TOKEN1", "3600");
		user().edit().putString("qq_nickname", "gina").commit();
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.tvQq).performClick();
		assertEquals(UserInfoActivity.class.getName(), next(login).getComponent().getClassName());
		assertEquals("gina", user().getString("user_name", null));
		assertEquals(ThirdPartyLogin.TYPE_QQ, user().getInt("login_source", 0));
		UserInfoActivity info = open(UserInfoActivity.class);
		assertEquals("绑定：QQ帐号-gina", ((TextView) info.findViewById(R.id.bind_account)).getText().toString());
	}

	@Test
	public void chooseASavedAccountLogsIn() throws Exception {
		register("hank", "secret8");
		RuntimeEnvironment.getApplication().getSharedPreferences("NGB_USER_ACCOUNT", 0).edit()
				.putString("nui_accounts", "|ivan_" + Md5Util.md5("x") + "|hank_" + Md5Util.md5("secret8")).commit();
		ChooseAccountActivity choose = open(ChooseAccountActivity.class);
		assertEquals(2, choose.getListView().getCount());
		shadowOf(choose.getListView()).performItemClick(1);
		assertEquals(PersonalTradingCenterActivity.class.getName(), next(choose).getComponent().getClassName());
		assertEquals("hank", user().getString("user_name", null));
	}

	@Test
	public void aSavedAccountWithoutItsPasswordIsListedToo() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("NGB_USER_ACCOUNT", 0).edit()
				.putString("nui_accounts", "|ivan_" + Md5Util.md5("x") + "|jill_").commit();
		ChooseAccountActivity choose = open(ChooseAccountActivity.class);
		assertEquals(2, choose.getListView().getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void verifyAPhoneThenBindItForABroker() throws Exception {
		TestSupport.signIn("jack", "secret9");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileVerifyActivity.class)
				.putExtra("company", "海通证券").putExtra("open_url", "http://broker.example/open?m=");
		MobileVerifyActivity verify = open(intent);
		type(verify, R.id.mobile, "23800001111");
		verify.findViewById(R.id.btn_get_code).performClick();
		assertEquals("请输入合法的手机号！", dialogMessage());
		assertTrue(verify.findViewById(R.id.btn_get_code).isEnabled());
		type(verify, R.id.mobile, "13800001111");
		TestSupport.assertShown(verify.findViewById(R.id.mobile), "13800001111");
		TestSupport.assertShown(verify.findViewById(R.id.btn_get_code), "获取验证码");
		verify.findViewById(R.id.btn_get_code).performClick();
		TestSupport.waitUntil(() -> AccountArea.sms("13800001111") != null);
		type(verify, R.id.code, "1234567");
		TestSupport.assertShown(verify.findViewById(R.id.code), "1234567");
		TestSupport.assertShown(verify.findViewById(R.id.btn_confirm), "确定");
		verify.findViewById(R.id.btn_confirm).performClick();
		assertEquals("验证码不正确", dialogMessage());
		type(verify, R.id.code, code("13800001111"));
		verify.findViewById(R.id.btn_confirm).performClick();
		MobileBindActivity bind = open(next(verify));
		assertEquals("13800001111", ((TextView) bind.findViewById(R.id.tv_mobile)).getText().toString());
		TestSupport.assertShown(bind.findViewById(R.id.btn_confirm_mobile), "软件开户");
		bind.findViewById(R.id.btn_confirm_mobile).performClick();
		assertEquals("http://broker.example/open?m=13800001111", next(bind).getDataString());
		UserInfoActivity info = open(UserInfoActivity.class);
		TextView mobile = info.findViewById(R.id.user_mobile);
		TestSupport.waitUntil(() -> mobile.getText().toString().contains("138"));
		assertEquals("认证手机：13800001111", mobile.getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void phoneBindingWithoutAVerifiedPhoneOpensTheBrokersPage() throws Exception {
		TestSupport.signIn("kate", "secret10");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileBindNoMobileActivity.class)
				.putExtra("company", "海通证券").putExtra("open_url", "http://broker.example/open?m=");
		MobileBindNoMobileActivity bind = open(intent);
		TestSupport.assertShown(bind.findViewById(R.id.btn_confirm_mobile), "软件开户");
		bind.findViewById(R.id.btn_confirm_mobile).performClick();
		// no verified phone: the code sends its own placeholder number
		assertEquals("http://broker.example/open?m=18888888888", next(bind).getDataString());
	}

	@Test
	public void userSubMenuOpensTheAccountScreensAndLogsOut() throws Exception {
		TestSupport.signIn("liam", "secret11");
		SystemUserActivity menu = open(SystemUserActivity.class);
		TextView title = menu.findViewById(R.id.title1);
		assertEquals("liam", title.getText().toString());
		shadowOf(menu.getListView()).performItemClick(4);
		assertEquals(ModifyPasswordActivity.class.getName(), next(menu).getComponent().getClassName());
		shadowOf(menu.getListView()).performItemClick(3);
		((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		assertEquals("未登录", title.getText().toString());
		assertNull(user().getString("user_name", null));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void renameShowsTheNameAndRefusesWithoutARenameCard() throws Exception {
		TestSupport.signIn("mona", "secret12");
		ToolChangeNameActivity rename = open(ToolChangeNameActivity.class);
		assertEquals("当前用户名：mona", ((TextView) rename.findViewById(R.id.old_name)).getText().toString());
		type(rename, R.id.new_name, "mona2");
		TestSupport.assertShown(rename.findViewById(R.id.new_name), "mona2");
		TestSupport.assertShown(rename.findViewById(R.id.confirm), "确定");
		rename.findViewById(R.id.confirm).performClick();
		assertEquals("您的更名卡数量为0，无法完成该操作，请购买更名卡", toast());
	}
}
