/*
 * Lets the user rename their account by spending a rename card. onCreate shows the stored user
 * name, wires the buy, confirm and cancel controls, and requests the card count with type 1001.
 * submitRename sends the new name with type 1002. onResponse branches on those codes: the count
 * reply sets cardCount and its label, and a successful rename saves the new name locally and
 * returns it to the caller. Dialog 100 asks for confirmation showing newName, and a buy result
 * under request code 200 reloads the count.
 */
package com.zenlato.simustock.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.MyBaseActivity;
import com.zenlato.simustock.R;
import com.zenlato.util.NumberUtil;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.Map;

public class ToolChangeNameActivity extends MyBaseActivity {
	/**
	 * Read by dialog 100, submitRename and the success branch; nothing in this class assigns it,
	 * so it must be set before dialog 100 is shown or submitRename runs.
	 */
	String newName;
	EditText newNameInput;
	private TextView oldNameView;
	private TextView cardCountView;
	private TextView buyView;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Parsed from the count reply; it stays 0 until one arrives.
	 */
	int cardCount;

	/**
	 * 获取修改用户名权限个数
	 */
	private void loadRenameCardCount() {
		SharedPreferences settings = getSharedPreferences(
				"USER_INFORMATION", 0);
		String cooky = settings.getString("cookie", null);

		StringBuffer urlSb = new StringBuffer();
		urlSb.append(UrlBuilder.getServerUrl(this));
		urlSb.append(ApiPaths.userToolNumPath);
		// Same count endpoint as the other tool screens, with perm_type=rename selecting the card
		// kind.
		urlSb.append("perm_type=").append("rename");
		final HttpTask task = new HttpTask(this, 1001);
		task.execute(new String[] { urlSb.toString(), cooky });
	}

	/**
	 * 提交修改用户名
	 */
	final synchronized void submitRename() {
		SharedPreferences settings = getSharedPreferences(
				"USER_INFORMATION", 0);
		String userName = settings.getString("user_name", null);
		String cooky = settings.getString("cookie", null);
		// Without a stored user name nothing is sent; the login prompt goes into
		// DialogMessage.message and dialog 7001 is shown.
		if (userName != null) {
			StringBuffer urlSb = new StringBuffer();
			urlSb.append(UrlBuilder.getServerUrl(this));
			urlSb.append(ApiPaths.usePropPath);
			urlSb.append("prop_type_id=").append(
					"rename");
			// The new name goes in the p parameter. The one-argument URLEncoder.encode uses the
			// platform default charset and turns spaces into plus signs, so "a b" is sent as
			// "a+b".
			urlSb.append("&p=").append(
					URLEncoder.encode(this.newName));
			final HttpTask task = new HttpTask(this, 1002);
			task.execute(new String[] { urlSb.toString(), cooky });
		} else {
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}
	}

	@Override
	public final void onResponse(Map ret, int taskType) {
		// A null map is treated as a network failure, and only a short toast is shown.
		if (ret == null) {
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
			return;
		}

		if (taskType == 1001) {
			String content = (String) ret.get("content");
			if (content != null && !"".equals(content)) {
				// Replies are "status~body": 0 means success, 1 leads to dialog 7001 and anything
				// else to dialog 9999, each showing the text after the first tilde.
				if (content.startsWith("0~")) {
					String copy = content.substring(content.indexOf("~") + 1);
					if (copy != null && copy.length() > 0) {
						String[] pairs = copy.split("\\|");
						// Only the first key_count pair is read, and its key is not checked.
						// Example: "0~rename_2" sets cardCount to 2 and the label to X2.
						String[] pair = pairs[0].split("_");
						this.cardCount = NumberUtil.parseInt(pair[1]);
						cardCountView.setText("X" + pair[1]);
					}
				} else if (content.startsWith("1~")) {
					DialogMessage.message = content.substring(content
							.indexOf("~") + 1);
					showDialog(7001);
				} else {
					DialogMessage.message = content.substring(content
							.indexOf("~") + 1);
					showDialog(9999);
				}
			}
		} else if (taskType == 1002) {
			String content = (String) ret.get("content");
			if (content != null) {
				if (content.startsWith("0~")) {
					ToastUtil.showLong(this, content.substring(content
							.indexOf("~") + 1));
					// commit writes the new name synchronously, so anything reading user_name
					// after this screen closes sees the new value.
					getSharedPreferences("USER_INFORMATION", 0).edit()
							.putString("user_name", newName).commit();
					// 倒回并刷新页面
					Intent data = new Intent();
					// The caller receives modifyData true to reload, plus the new name under
					// new_name.
					data.putExtra("modifyData", true);
					data.putExtra("new_name", this.newName);
					this.setResult(Activity.RESULT_OK, data);
					this.finish();
				} else if (content.startsWith("1~")) {
					DialogMessage.message = content.substring(content
							.indexOf("~") + 1);
					showDialog(7001);
				} else {
					DialogMessage.message = content.substring(content
							.indexOf("~") + 1);
					showDialog(9999);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 200:
			// Only a result for code 200 with RESULT_OK, non-null data and buySuccess true reloads
			// the card count.
			if (Activity.RESULT_OK == resultCode) {
				if (null != data) {
					boolean buySuccess = data.getBooleanExtra("buySuccess",
							false);
					if (buySuccess) {
						// 重新获取更名卡张数
						this.loadRenameCardCount();
					}
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setupLayout(R.layout.tool_change_name, R.layout.title_base_home_text);

		this.titleView.setText("更名");
		oldNameView = (TextView) findViewById(R.id.old_name);
		// With no stored user name, the string concatenation shows the word null after the label.
		oldNameView.setText("当前用户名："
				+ getSharedPreferences("USER_INFORMATION", 0).getString(
						"user_name", null));
		newNameInput = (EditText) findViewById(R.id.new_name);
		cardCountView = (TextView) findViewById(R.id.num);

		buyView = (TextView) findViewById(R.id.buy);
		confirmButton = (Button) findViewById(R.id.confirm);
		cancelButton = (Button) findViewById(R.id.cancel);

		buyView.setText(Html.fromHtml("<u>>>购买</u>"));

		buyView.setOnClickListener(new NameBuyListener(
				ToolChangeNameActivity.this));
		confirmButton.setOnClickListener(new NameConfirmListener(
				ToolChangeNameActivity.this));
		cancelButton.setOnClickListener(new NameCancelListener(
				ToolChangeNameActivity.this));

		// 拉取更名卡次数
		this.loadRenameCardCount();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 100: {
			// Built when the dialog is first created, so the text holds newName as it was at that
			// moment.
			String message = "您的新用户名为：" + this.newName + ", 该操作将消耗您一张更名卡，是否继续？";
			ConfirmDialog cfdialog = new ConfirmDialog(context,
					ConfirmDialog.STYLE_DOUBLE);
			dialog = cfdialog;
			// The dialog is shown first and then given its title, message, button texts and button
			// listeners; it is also returned so the activity manages it.
			cfdialog.show();
			cfdialog.setTitleText("提示").setMessage(message).setPositiveText("是")
					.setNegativeText("否");
			cfdialog.getPositiveButton().setOnClickListener(
					new NameDialogConfirmListener(ToolChangeNameActivity.this));
			cfdialog.getNegativeButton().setOnClickListener(
					new NameDialogCancelListener(ToolChangeNameActivity.this));
			break;
		}
		default:
			// Other ids, such as 7001 and 9999, are left to the base activity.
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
}
