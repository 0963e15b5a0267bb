/*
 * Shows a name box that opens FinderActivity with the trimmed input, and two entries that open
 * BullManActivity and InviteCodeActivity. On creation it reads the saved user name and cookie and
 * sends a request with code 417. A status "0" reply with a message stores that message in
 * foundUserName. Without a saved name, no request is sent and the login prompt shows in dialog
 * 7001.
 */
package com.zenlato.simustock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 找人
 * 
 */
public class FinderEntranceActivity extends MyBaseActivity {

	Button findButton;

	AutoCompleteTextView userNameInput;

	// 找人的子项
	View addBullManView;
	View inviteFriendsView;

	// 搜索到的用户名
	String foundUserName;

	@Override
	public final void onResponse(Map response, int requestCode) {
		super.onResponse(response, requestCode);
		if (response == null) {
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
		} else
		// 搜索
		if (FINDMENTION_ID == requestCode) {

			String r_ex = (String) response.get("content");
			if (r_ex != null) {
				// Reply content is status~message; without a "~" the message stays empty.
				String[] ret = r_ex.split("~");
				String message = "";
				if (ret.length > 1) {
					message = ret[1];
				}
				if ("0".equals(ret[0])) {
					if (message != null && !"".equals(message)) {
						foundUserName = message;
					}
				} else if ("1".equals(ret[0])) {

					DialogMessage.message = message;
					showDialog(7001);

				} else {
					DialogMessage.message = message;
					showDialog(9999);
				}

			}
		}
	}

	/**
	 * Request code that links the request sent from onCreate to its reply in onResponse.
	 */
	private static final int FINDMENTION_ID = 417;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupLayout(R.layout.focus_find_person, R.layout.title_base_home_text);
		super.titleView.setText("找好友");

		userNameInput = (AutoCompleteTextView) findViewById(R.id.user_name);
		findButton = (Button) findViewById(R.id.find);

		findButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String userName = userNameInput.getText().toString().trim();
				// Input is rejected when it is empty after trimming or equals the field's hint
				// text; nothing is started in that case.
				if ("".equals(userName) || userName.equals(userNameInput.getHint())) {
					ToastUtil.showShort(FinderEntranceActivity.this, "请输入用户名！");
					return;
				}

				Intent it = new Intent(FinderEntranceActivity.this, FinderActivity.class);
				it.putExtra("user_name", userName);
				startActivity(it);

			}

		});

		addBullManView = (View) findViewById(R.id.add_bull_man);
		inviteFriendsView = (View) findViewById(R.id.invite_friends);

		addBullManView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(FinderEntranceActivity.this, BullManActivity.class);
				startActivity(it);
			}
		});

		inviteFriendsView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(FinderEntranceActivity.this, InviteCodeActivity.class);
				startActivity(it);
			}
		});

		SharedPreferences pref = getSharedPreferences("USER_INFORMATION",
				Context.MODE_PRIVATE);
		String cookie = pref.getString("cookie", null);
		// Name saved in the USER_INFORMATION preferences; when it is absent, no request is sent
		// and the login prompt is shown.
		String userName = pref.getString("user_name", null);

		if (userName != null) {
			// 组织URL
			StringBuffer sb = new StringBuffer();
			sb.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.userIdPath);
			sb.append("uname=").append(URLEncoder.encode(userName));

			new HttpTask(this, FINDMENTION_ID).execute(new String[] { sb.toString(),
					cookie });
		} else {
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}
	}

}
