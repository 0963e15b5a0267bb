/*
 * Shows the signed-in user's profile and account actions. onStart reads USER_INFORMATION: with a
 * saved username it requests the profile with the saved cookie as action 1001; otherwise it asks
 * the user to log in. onStart also labels the account binding from login_source. The 1001 JSON
 * reply fills the views and caches the mobile and trace state in NGB_USER_INFO. sendVerifyRequest
 * logs in again as action 1002; on success that reply stores the new cookie, restarts
 * BackgroundService, sends the verification SMS and closes the screen.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.search.SmsSender;
import com.zenlato.simustock.service.BackgroundService;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完整的用户信息
 */
public class UserInfoActivity extends MyBaseActivity implements
		OnClickListener {
	/**
	 * All view fields are looked up once in onCreate, and onResponse and onStart rewrite their
	 * text and visibility, so neither may run before onCreate has finished.
	 */
	private TextView userNameView;
	private TextView regTimeView;
	private TextView userMobileView;
	private Button verifyMobileButton;
	private TextView traceStatusView;
	private Button openTraceButton;
	private Button logoutButton;
	private TextView modifyPwdView;
	private TextView forgetPwdView;
	/**
	 * Only holds text set in onStart; unlike the other views it gets no click listener.
	 */
	private TextView bindAccountView;

	// logs in again with the saved credentials; the result arrives as action 1002
	static void sendVerifyRequest(UserInfoActivity activity) {
		// Reads the same USER_INFORMATION file that onStart and the 1002 branch use; username and
		// password are URL-encoded into the query string after ApiPaths.loginPath.
		SharedPreferences sp = activity.getSharedPreferences(
				"USER_INFORMATION", 0);
		String username = sp.getString("user_name", null);
		String password = sp.getString("user_pwd", null);
		StringBuffer sb = new StringBuffer().append(UrlBuilder.getServerUrl(activity))
				.append(ApiPaths.loginPath).append("user=")
				.append(URLEncoder.encode(username)).append("&pass=")
				.append(URLEncoder.encode(password));
		// The second element is null, so no cookie goes with this request, unlike the 1001 request
		// in onStart, which passes the saved cookie.
		new HttpTask(activity, 1002).execute(new String[] { sb.toString(),
				null });
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void onResponse(Map result, int action) {

		// A null map means the request itself failed; after the toast, control still falls through
		// to super.onResponse at the end.
		if (result == null) {
			com.zenlato.util.ToastUtil.showShort(this, "网络异常，请稍后重试！");
		} else if (action == 1001) {
			String content = (String) result.get("content");
			// A reply with no content is dropped without any message to the user.
			if (content != null) {
				try {
					JSONObject jo = new JSONObject(content);
					// optInt yields 0 when error_code is absent, so a reply without that key takes
					// the success branch.
					int errorCode = jo
							.optInt("error_code");
					if (errorCode == 0) {
						String mobile = jo
								.optString("mobile");
						String uname = jo
								.optString("uname");
						String date_joined = jo
								.optString("date_joined");
						boolean is_trace = jo
								.optBoolean("is_trace");
						String trace_expire_time = jo
								.optString("trace_expire_time");
						// save to shared preferences
						SharedPreferences sp = getSharedPreferences(
								"NGB_USER_INFO", 0);
						// Only the mobile, the trace flag and the expiry are cached; the name and
						// join date are displayed but not stored. commit() writes synchronously
						// before the views are updated.
						Editor editor = sp.edit();
						editor.putString(
								"nui_user_mobile",
								mobile);
						editor.putBoolean(
								"nui_is_trace",
								is_trace);
						editor.putString(
								"nui_trace_expire_time",
								trace_expire_time);
						editor.commit();

						userNameView.setText(Html.fromHtml("用户名："
								+ "<font color=\"#00ffFF\">" + uname
								+ "</font>"));
						regTimeView.setText("注册时间：" + date_joined);
						// optString yields an empty string for a missing key, so a missing or
						// empty mobile both count as unverified and make the verify button
						// visible.
						if (mobile != null && !"".equals(mobile)) {
							userMobileView.setText(Html.fromHtml("认证手机："
									+ "<font color=\"#ffff00\">" + mobile
									+ "</font>"));
							verifyMobileButton.setVisibility(View.INVISIBLE);
						} else {
							userMobileView.setText(Html.fromHtml("认证手机："
									+ "<font color=\"#ffff00\">" + "未认证"
									+ "</font>"));
							verifyMobileButton.setVisibility(View.VISIBLE);
						}
						if (is_trace) {
							// The expiry string goes inside full-width parentheses followed by 到期,
							// all within one yellow font tag after 已开通.
							StringBuffer sb = new StringBuffer();
							sb.append("牛人追踪：").append(
									"<font color=\"#ffff00\">").append("已开通");
							sb.append("（").append(trace_expire_time)
									.append("到期）");
							sb.append("</font>");
							traceStatusView.setText(Html.fromHtml(sb
									.toString()));
							openTraceButton.setVisibility(View.INVISIBLE);
						} else {
							traceStatusView.setText(Html.fromHtml("牛人追踪："
									+ "<font color=\"#ffff00\">" + "未开通"
									+ "</font>"));
							openTraceButton.setVisibility(View.VISIBLE);
						}

					} else if (errorCode == 1) {
						// Code 1 shows dialog 7001, the same id onStart uses for its login prompt;
						// any other non-zero code uses 9999. Both dialogs read the static
						// DialogMessage.message, so it has to be set before showDialog.
						DialogMessage.message = jo.optString("error");
						showDialog(7001);
					} else {
						DialogMessage.message = jo.optString("error");
						showDialog(9999);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShort(this, "网络异常，请稍后重试！");
				}
			}
		} else if (action == 1002) {
			String content = (String) result.get("content");
			if (content != null) {
				// The position of the first "~" separates the status code from the message text in
				// the login reply.
				int idx = content.indexOf("~");
				if (content.startsWith("0~")) {
					String cookie = (String) result.get("cookie");
					SharedPreferences sp = getSharedPreferences(
							"USER_INFORMATION", 0);
					Editor ed = sp.edit();
					// This cookie is the one onStart later sends with the 1001 profile request.
					ed.putString("cookie", cookie);
					ed.putBoolean("save_pwd", true);
					ed.commit();

					// The RESTART action asks BackgroundService to start over, now with the cookie
					// just stored.
					Intent intent = new Intent(this, BackgroundService.class);
					intent.setAction("com.zenlato.simustock.messagepush.RESTART");
					startService(intent);

					// send sms verify code
					SmsSender.sendSessionSms(this);
					ToastUtil.showLong(
							this,
							"认证短信已发送，由于短信通道原因，认证有一定的延迟，请您耐心等待。");
					finish();
				} else {
					// For content "3~bad password", idx is 1 and the dialog shows "bad password";
					// with no "~", idx is -1 and substring(0) shows the whole content.
					DialogMessage.message = content.substring(idx + 1);
					showDialog(9999);
				}
			}

		}

		// The base handler receives every response, including null results and actions other than
		// 1001 and 1002.
		super.onResponse(result, action);
	}

	@Override
	public void onClick(View v) {
		// The three buttons play the click animation before acting; the two password links only
		// start their activities.
		switch (v.getId()) {
		case R.id.verify_mobile:
			Animation actionAnimation = AnimationUtils.loadAnimation(this,
					R.anim.image_view_click);
			v.startAnimation(actionAnimation);
			showDialog(11);
			break;

		case R.id.open_trace:
			Animation actionAnimation1 = AnimationUtils.loadAnimation(this,
					R.anim.image_view_click);
			v.startAnimation(actionAnimation1);
			Intent i = new Intent(this, OpenVipTraceActivity.class);
			startActivity(i);
			break;

		case R.id.logout:
			Animation actionAnimation2 = AnimationUtils.loadAnimation(this,
					R.anim.image_view_click);
			v.startAnimation(actionAnimation2);
			showDialog(10);
			break;

		case R.id.forget_pwd:
			Intent i2 = new Intent(this, ForgetPwdActivity.class);
			startActivity(i2);
			break;

		case R.id.modify_pwd:
			Intent i3 = new Intent(this, ModifyPasswordActivity.class);
			startActivity(i3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupLayout comes from the base activity and must run before titleView and the
		// findViewById calls below.
		setupLayout(R.layout.user_info, R.layout.title_base_home_text);
		titleView.setText("用户信息");
		userNameView = (TextView) findViewById(R.id.user_name);
		regTimeView = (TextView) findViewById(R.id.reg_time);
		userMobileView = (TextView) findViewById(R.id.user_mobile);
		verifyMobileButton = (Button) findViewById(R.id.verify_mobile);
		verifyMobileButton.setOnClickListener(this);
		traceStatusView = (TextView) findViewById(R.id.trace_status);
		openTraceButton = (Button) findViewById(R.id.open_trace);
		openTraceButton.setOnClickListener(this);
		logoutButton = (Button) findViewById(R.id.logout);
		logoutButton.setOnClickListener(this);
		modifyPwdView = (TextView)findViewById(R.id.modify_pwd);
		modifyPwdView.setOnClickListener(this);
		forgetPwdView = (TextView)findViewById(R.id.forget_pwd);
		forgetPwdView.setOnClickListener(this);
		bindAccountView = (TextView)findViewById(R.id.bind_account);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Id 10 confirms logout and id 11 confirms sending the verification SMS; their button
		// listeners take this activity.
		case 10:
			dialog = new ConfirmDialog(this,ConfirmDialog.STYLE_DOUBLE);
			((ConfirmDialog) dialog).show();
			((ConfirmDialog) dialog).setTitleText("提示").setMessage("确认退出登录？")
					.setPositiveText("是").setNegativeText("否");
			((ConfirmDialog) dialog).getPositiveButton().setOnClickListener(
					new UserInfoLogoutListener(this));
			((ConfirmDialog) dialog).getNegativeButton().setOnClickListener(
					new UserInfoCloseDialogListener(this));
			break;
		case 11:
			dialog = new ConfirmDialog(context,ConfirmDialog.STYLE_DOUBLE);
			((ConfirmDialog) dialog).show();
			((ConfirmDialog) dialog).setTitleText("提示").setMessage(
					"手机认证短信仅由运营商收取普通短信费0.1元，牛股宝不收取任何费用！")
					.setPositiveText("是").setNegativeText("否");
			((ConfirmDialog) dialog).getPositiveButton().setOnClickListener(
					new UserInfoRefreshDialogListener(this));
			((ConfirmDialog) dialog).getNegativeButton().setOnClickListener(
					new UserInfoCancelDialogListener(this));
			break;
		default:
			// Ids such as 7001 and 9999, which this class shows but does not build, are left to
			// the base class.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onStart() {
		SharedPreferences savePreference = getSharedPreferences(
				"USER_INFORMATION", 0);
		String username = savePreference.getString("user_name", null);
		String cookie = savePreference.getString("cookie", null);
		// Only the username decides the branch; a null cookie is still passed on unchanged to
		// HttpTask.
		if(username!=null){
			StringBuffer sb = new StringBuffer();
			sb.append(UrlBuilder.getServerUrl(this)).append(
					ApiPaths.gmUserInfoPath);
			HttpTask action = new HttpTask(this, 1001);
			action.execute(new String[] { sb.toString(), cookie });
		}else{
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}
		
		SharedPreferences sp = getSharedPreferences("USER_INFORMATION", 0);
		// Source 0, also the default when unset, means a password account, so the password links
		// show. Sources 1 to 3 show the stored third-party nickname and hide both links. Any other
		// value leaves the views as they are.
		int source = sp.getInt("login_source", 0);
		switch(source){
			case 0:
				bindAccountView.setText("绑定：无");
				modifyPwdView.setVisibility(View.VISIBLE);
				forgetPwdView.setVisibility(View.VISIBLE);
				break;
			case 1:
				String qq_nickname = sp.getString("qq_nickname", null);
				bindAccountView.setText("绑定：QQ帐号-"+qq_nickname);
				modifyPwdView.setVisibility(View.INVISIBLE);
				forgetPwdView.setVisibility(View.INVISIBLE);
				break;
			case 2:
				String username_sina = sp.getString("sina_nickname", null);
				bindAccountView.setText("绑定：新浪微博-"+username_sina);	
				modifyPwdView.setVisibility(View.INVISIBLE);
				forgetPwdView.setVisibility(View.INVISIBLE);
				break;
			case 3:
				String username_weixin = sp.getString("weixin_nickname", null);
				bindAccountView.setText("绑定：微信帐号-"+username_weixin);	
				modifyPwdView.setVisibility(View.INVISIBLE);
				forgetPwdView.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}
		// The base onStart runs last, after the profile request has been started.
		super.onStart();	
	}

	
}
