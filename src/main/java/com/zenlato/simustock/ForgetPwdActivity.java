/*
 * Collects a user name and email, checks them locally and sends a password-recovery request with
 * request code 1001. Validation errors set dialogMessage and show dialog 1000, which only closes.
 * A status "0" reply shows dialog 1001, whose button finishes the activity. Other statuses show
 * dialog 9999 through DialogMessage.message. onCreateDialog builds both local dialogs and passes
 * other ids to the base class.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.Map;

public class ForgetPwdActivity extends MyBaseActivity {

	EditText userNameEdit;
	EditText emailEdit;
	private Button submitButton;

	// 校验输入后提交找回密码请求
	void submitRequest() {
		String userName = userNameEdit.getText().toString();
		String userEmail = emailEdit.getText().toString();
		if (userName != null && !"".equals(userName.trim())) {
			// The untrimmed text is checked, so leading or trailing spaces also fail here even
			// though the emptiness test trims.
			if (userName.contains(" ")) {
				dialogMessage = "用户名不能含有空格！";
				showDialog(1000);
			} else if (userEmail != null && !"".equals(userEmail.trim())) {
				if (userEmail.contains(" ")) {
					dialogMessage = "请输入合法的邮箱地址！";
					showDialog(1000);
				} else {
					// 组织URL
					StringBuffer sb = new StringBuffer();
					sb.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.forgotPassPath);
					sb.append("uname=").append(URLEncoder.encode(userName)).append("&mail=")
							.append(URLEncoder.encode(userEmail));

					String cookie = getSharedPreferences("USER_INFORMATION",
							Context.MODE_PRIVATE).getString("cookie", null);

					new HttpTask(this, 1001).execute(new String[] {
							sb.toString(), cookie });
				}
			} else {
				dialogMessage = "邮箱地址不能为空！";
				showDialog(1000);
			}
		} else {
			dialogMessage = "用户名不能为空！";
			showDialog(1000);
		}
	}

	@Override
	public final void onResponse(Map response, int requestCode) {
		// super.onResponse runs last here, after any dialog for this reply has been requested.
		if (response == null) {
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
		}

		else if (requestCode == 1001) {// 忘记密码
			String r_ex = (String) response.get("content");
			if (r_ex != null) {
				String[] arr = r_ex.split("~");
				String message = "";
				if (arr.length > 1) {
					message = arr[1];
				}
				if ("0".equals(arr[0])) {
					dialogMessage = message;
					showDialog(1001);

				} else {

					DialogMessage.message = message;
					showDialog(9999);
				}
			}
		}
		super.onResponse(response, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupLayout(R.layout.forget_pwd, R.layout.title_base_home_text);
		super.titleView.setText("忘记密码");

		userNameEdit = (EditText) findViewById(R.id.user_name);
		emailEdit = (EditText) findViewById(R.id.user_email);
		submitButton = (Button) findViewById(R.id.btn_register);

		// 单击提交
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitRequest();
			}

		});
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		// 请求成功
		case 1001:
			// The dialog is shown before its text and button are set. Its button finishes the
			// activity, which ends the flow after a successful request.
			ConfirmDialog reLoginDialog = new ConfirmDialog(context,
					ConfirmDialog.STYLE_SINGLE);
			reLoginDialog.show();

			reLoginDialog.setTitleText("提示").setMessage(dialogMessage)
					.setPositiveText("知道了");

			reLoginDialog.getPositiveButton().setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
			dialog = reLoginDialog;
			break;

		case 1000:
			reLoginDialog = new ConfirmDialog(context, ConfirmDialog.STYLE_SINGLE);
			reLoginDialog.show();

			reLoginDialog.setTitleText("提示").setMessage(dialogMessage)
					.setPositiveText("知道了");

			reLoginDialog.getPositiveButton().setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// removeDialog rather than dismiss, so the next showDialog(1000) calls
							// onCreateDialog again and picks up the new dialogMessage instead of
							// reusing the cached dialog.
							removeDialog(1000);
						}
					});
			reLoginDialog.setOnCancelListener(new DismissDialog1000CancelListener(ForgetPwdActivity.this));
			dialog = reLoginDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
