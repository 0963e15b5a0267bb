/*
 * Signs the user in either with a user name and password or through QQ, WeChat or Weibo. Button
 * taps go to onClick, which starts the matching flow and usually shows loading dialog 8004. Server
 * replies come back to onResponse, tagged 439 for password login and 440 for third-party login. On
 * success onResponse writes the cookie and account to the USER_INFORMATION preferences, restarts
 * BackgroundService and opens UserInfoActivity. onCreate refills the form from those preferences
 * when the user chose to save the password.
 */
package com.zenlato.simustock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.search.SmsSender;
import com.zenlato.simustock.search.ThirdPartyLogin;
import com.zenlato.simustock.service.BackgroundService;
import com.zenlato.simustock.stat.SocialAuthStore;
import com.zenlato.util.Md5Util;
import com.zenlato.util.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.widget.LoginoutButton;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends MyBaseActivity implements
		View.OnClickListener {

	private EditText userNameEdit;

	private EditText passwordEdit;
	
	private TextView forgetPwdText;

	private CheckBox savePwdBox;

	private Button registerButton;

	private Button loginButton;

	private LoginoutButton sinaLoginButton;
	
	private TextView qqLoginText;
	private TextView wxLoginText;
	/**
	 * Created in onCreate through SocialAuthStore. onClick checks its session to decide whether a
	 * fresh QQ login is needed.
	 */
	Tencent tencent;// qq登录客户端
	/**
	 * Created in onCreate with the weixin_app_id resource. onClick registers that same id again
	 * before each auth request.
	 */
	private IWXAPI wxApi;// 微信登录客户端

	private Bundle extras;

	private String userName, password;

	/**
	 * Listener objects are built once per activity and get this activity, so their callbacks can
	 * reach its dialogs and helpers. requestWeiboUserInfo passes weiboListener to the Weibo call.
	 */
	RequestListener weiboListener = new WeiboUserInfoListener(LoginActivity.this);
	IUiListener qqListener = new QqLoginListener(LoginActivity.this);

	/**
	 * Needs a valid QQ session in tencent, because the UserInfo request is built from its QQ
	 * token. The result goes to QqUserInfoListener.
	 */
	final void loadQqUserInfo() {
		UserInfo mInfo = new UserInfo(LoginActivity.this, tencent.getQQToken());
		mInfo.getUserInfo(new QqUserInfoListener(LoginActivity.this));
	}

	// 获取新浪微博用户信息
	static void requestWeiboUserInfo(LoginActivity activity, Oauth2AccessToken token) {
		// Static, so callers outside the activity can pass it in. It shows dialog 8004 first, then
		// asks the Weibo users/show API for the account whose uid is in the token.
		DialogMessage.loadingMessage = "数据加载中，请稍后......";
		activity.showDialog(8004);
		WeiboParameters params = new WeiboParameters();
		params.put("uid", token.getUid());
		ThirdPartyLogin.requestWeiboApi("https://api.weibo.com/2/users/show.json",
				params, "GET", activity.weiboListener, token);
	}

	/**
	 * Both success branches finish this activity and start UserInfoActivity. Every reply for 439
	 * or 440 removes dialog 8004, including a null result. super.onResponse runs only after this
	 * handling.
	 */
	@Override
	public final void onResponse(Map result, int actionId) {
		String msg = "网络异常，请稍后重试！";
		if (result == null) {
			ToastUtil.showShort(context, msg);
			if (actionId == 439) {// 账号密码登录
				this.removeDialog(8004);
			} else if (actionId == 440) {// 第三方登录
				this.removeDialog(8004);
			}
		} else if (actionId == 439) {// 账号密码登录
			String content = (String) result.get("content");
			if (content != null) {
				if (content.startsWith("0~")) {// 操作成功
					msg = content.substring(content.indexOf("~") + 1);
					ToastUtil.showShort(context, msg);
					// Only the checkbox state is stored. The name and hashed password are always
					// saved, and onCreate refills the form only when save_pwd is true.
					boolean to_save = savePwdBox.isChecked();// 用户选择是否保存密码

					String cookie = (String) result.get("cookie");
					String ckStr = "cookies=" + cookie;
					SharedPreferences settings = getSharedPreferences(
							"USER_INFORMATION", 0);
					SharedPreferences.Editor editor = settings.edit();
					// A login_source of 0 marks a password login, as opposed to the
					// ThirdPartyLogin types stored in the 440 branch.
					editor.putInt("login_source",
							0);
					editor.putString("cookie", cookie);
					editor.putString("user_name", userName);
					// password already holds the hashed value set in onClick. When onCreate later
					// refills the field, that 32-character value is sent without hashing it again.
					editor.putString("user_pwd", password);
					editor.putBoolean("save_pwd", to_save);
					editor.commit();
					
					// 每次登录后重启后台服务
					Intent startIntent = new Intent(LoginActivity.this,
							BackgroundService.class);
					// The RESTART action makes the service start over with the new cookie now in
					// preferences. That is why the preferences are committed before it starts.
					startIntent.setAction("com.zenlato.simustock.messagepush.RESTART");
					startService(startIntent);
					
					Intent intent = new Intent(context,UserInfoActivity.class);
			    	startActivity(intent);
					finish();

				}else {//操作失败
					// On failure the payload after the tilde is shown in dialog 9999 and the
					// activity stays open.
					DialogMessage.message = content.substring(content.indexOf("~")+1);
					showDialog(9999);
				}
			}
			this.removeDialog(8004);
		} else if (actionId == 440) {// 第三方登录
			final String content = (String) result.get("content");
			if (content != null) {
				JSONObject json;
				try {
					// The 440 reply is JSON rather than tilde text. error_code 0 means success,
					// and the "error" field holds a message that is shown in either case.
					json = new JSONObject(content);
					int osc = json.getInt("error_code");
					if (osc == 0) {
						String res = json.optString("error");
						ToastUtil.showShort(context, res);

						// The user object supplies username, new_user, p and partner. p is stored
						// as user_pwd.
						JSONObject user = json.optJSONObject("user");
						String un = user.optString("username");
						boolean n = user.optBoolean("new_user");
						String pwd = user.optString("p");
						String origin = user.optString("partner");

						String cookie = (String) result.get("cookie");
						String ckStr = "cookies=" + cookie;
						SharedPreferences settings = getSharedPreferences(
								"USER_INFORMATION",
								0);
						SharedPreferences.Editor editor = settings.edit();
						// login_source is written only for the QQ and Sina partners. Any other
						// partner value leaves the previous login_source in preferences.
						if (ThirdPartyLogin.PLATFORM_QQ.equals(origin)) {// qq登录
							editor.putInt("login_source",
									ThirdPartyLogin.TYPE_QQ);
						}else if (ThirdPartyLogin.PLATFORM_SINA.equals(origin)) {
							editor.putInt("login_source",
									ThirdPartyLogin.TYPE_SINA);
						}
						editor.putString("cookie", cookie);
						editor.putString("user_name", un);
						editor.putString("user_pwd", pwd);
						editor.commit();
						
						// 每次登录后重启后台服务
						Intent startIntent = new Intent(LoginActivity.this,
								BackgroundService.class);
						startIntent.setAction("com.zenlato.simustock.messagepush.RESTART");
						startService(startIntent);
						
						// SmsSender.sendSessionSms runs only when the server flags a new user.
						if (n) {// 新用户
			        		String msgText = "注册新用户：" +un;
			        		SmsSender.sendSessionSms(LoginActivity.this);
			        	}
						Intent intent = new Intent(context,UserInfoActivity.class);
				    	startActivity(intent);
						finish();

					} else {
						DialogMessage.message = json
								.optString("error");
						showDialog(9999);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShort(context, msg);
				}
			}
			this.removeDialog(8004);
		}

		super.onResponse(result, actionId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards activity results to the Weibo button so that button's sign-in flow can
		// complete. It is null-checked in case the view was not set up.
		if (sinaLoginButton != null) {
			sinaLoginButton.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login: {
			Animation shake = AnimationUtils.loadAnimation(context,R.anim.image_view_click);
			v.startAnimation(shake);
			userName = userNameEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(userName)) {
				DialogMessage.message = "用户名不能为空！";
				showDialog(9999);
			} else if (TextUtils.isEmpty(password)) {
				DialogMessage.message = "密码不能为空！";
				showDialog(9999);
			} else {
				// A 32-character entry is taken as already hashed and sent unchanged; anything
				// else is hashed with Md5Util first. For example, a typed "abc123" is hashed,
				// while the refilled saved value is not.
				if (password.length() != 32) {
					password = Md5Util.md5(password);
				}
				StringBuffer sb = new StringBuffer();
				sb.append(UrlBuilder
						.getServerUrl(this))
						.append(ApiPaths.loginPath).append("user=")
						.append(URLEncoder.encode(userName)).append("&pass=")
						.append(URLEncoder.encode(password));

				// The request goes out without a cookie, because a cookie comes back only in the
				// reply. Dialog 8004 is shown after the task starts and is removed in onResponse.
				new HttpTask(LoginActivity.this, 439)
						.execute(new String[] { sb.toString(), null });
				DialogMessage.loadingMessage = "登录中，请稍后......";
				showDialog(8004);
			}
		}

			break;
			
		case R.id.btn_register: {
			Animation shake = AnimationUtils.loadAnimation(context,R.anim.image_view_click);
			v.startAnimation(shake);
			Intent intent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			this.startActivity(intent);
			finish();
		}

			break;
		case R.id.btn_forget_pwd: {
			Animation shake = AnimationUtils.loadAnimation(context,R.anim.image_view_click);
			v.startAnimation(shake);
			Intent intent = new Intent(LoginActivity.this,
					ForgetPwdActivity.class);
			this.startActivity(intent);
		}
			break;
		case R.id.tvQq: {
			Animation shake = AnimationUtils.loadAnimation(LoginActivity.this,R.anim.image_view_click);
			v.startAnimation(shake);
			DialogMessage.loadingMessage = "数据加载中，请稍后......";
			showDialog(8004);
			// Without a valid session, tencent.login hands the result to qqListener. With a valid
			// session, the saved nickname decides the next step: an empty one is loaded again
			// first, and a present one lets the open id, token and expiry be reported straight
			// away.
			if (!tencent.isSessionValid()) {// 未登录
				tencent.login(LoginActivity.this, "all", qqListener);
			} else {// 已登录
				SharedPreferences settings = getSharedPreferences(
						"USER_INFORMATION",
						0);
				String nickName = settings.getString("qq_nickname",
						null);
				if (TextUtils.isEmpty(nickName)) {// 未获取到用户昵称，重新获取
					loadQqUserInfo();
				}else {// 已获取到用户昵称，直接通知服务器
					String token = tencent.getAccessToken();
					long expires = tencent.getExpiresIn();
					String openId = tencent.getOpenId();
					ThirdPartyLogin.reportThirdPartyLogin(context, context, openId, token,
							expires, ThirdPartyLogin.PLATFORM_QQ, nickName);
				}
			}
		}
			break;
		case R.id.tvWeixin: {
			Animation shake = AnimationUtils.loadAnimation(LoginActivity.this,R.anim.image_view_click);
			v.startAnimation(shake);
			// The app id is registered before each request. The scope asks for user info, and the
			// state tag "NGB_LOGIN" is sent along with the request.
			wxApi.registerApp(getResources().getString(
					R.string.weixin_app_id));

			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "NGB_LOGIN";
			wxApi.sendReq(req);
			
			// The activity finishes right after sending the request and does not wait for the
			// WeChat reply.
			finish();
		}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupLayout(R.layout.login, R.layout.title_base_home_text);
		titleView.setText("登录");
		
		userNameEdit = (EditText) findViewById(R.id.user_name);
		passwordEdit = (EditText) findViewById(R.id.user_pwd);
		savePwdBox = (CheckBox) findViewById(R.id.save_pwd);
		loginButton = (Button) findViewById(R.id.btn_login);
		registerButton = (Button) findViewById(R.id.btn_register);
		forgetPwdText = (TextView) findViewById(R.id.btn_forget_pwd);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
		qqLoginText = (TextView) findViewById(R.id.tvQq);
		qqLoginText.setOnClickListener(this);
		
		wxLoginText = (TextView) findViewById(R.id.tvWeixin);
		wxLoginText.setOnClickListener(this);
		// 新浪微博授权信息
		WeiboAuth.AuthInfo authInfo = new WeiboAuth.AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"http://www.stockapp.example",
				"email," + "direct_messages_read,direct_messages_write,"
						+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
						+ "follow_app_official_microblog,"
						+ "invitation_write");

		sinaLoginButton = (LoginoutButton) findViewById(R.id.btn_login_sina);
		// The byte argument 0 is passed to SinaAuthListener as given.
		sinaLoginButton.setWeiboAuthInfo(authInfo,
				new SinaAuthListener(LoginActivity.this, (byte) 0));

		SharedPreferences settings = getSharedPreferences(
				"USER_INFORMATION", 0);
		boolean to_save = settings.getBoolean("save_pwd", false);
		String uName = settings.getString("user_name", null);
		String uPwd = settings.getString("user_pwd", null);
		// The form is refilled only when the name and password are both saved and non-empty and
		// save_pwd is true.
		if (uName != null && uPwd != null && !"".equals(uName)
				&& !"".equals(uPwd) && to_save) {
			userNameEdit.setText(uName);
			passwordEdit.setText(uPwd);
			savePwdBox.setChecked(true);
		}
		
		// 创建腾讯QQ实例
		tencent = SocialAuthStore.createTencentInstance(LoginActivity.this);

		// 创建微信实例
		wxApi = WXAPIFactory.createWXAPI(LoginActivity.this, getResources()
				.getString(R.string.weixin_app_id), false);
		
		extras = getIntent().getExtras();
	}

}
