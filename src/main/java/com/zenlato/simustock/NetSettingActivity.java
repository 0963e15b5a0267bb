/*
 * Offers two ways to pick the quote server: automatic detection and a manual address dialog.
 * Dialog 12 shows a progress message while detection runs, and both its stop button and cancelling
 * the dialog go to separate listeners. Dialog 11 loads "server_manual_setting" and
 * "server_manual_url" from "SYSTEM_SETTING" into a checkbox and a text field, and enables the
 * field only when manual mode is on. The checkbox and field are stored in fields when dialog 11 is
 * built, so its toggle, save and cancel listeners can read them through this activity.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;

public class NetSettingActivity extends MyBaseActivity {

	ServerDetectTask settingHelper;

	SharedPreferences settings;

	// manual server setting
	CheckBox manualServerCheckBox;

	/**
	 * Assigned only when dialog 11 is first built, and null before then.
	 */
	EditText manualUrlField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.setting_net, R.layout.title_base_home_search);
		titleView.setText("网络设置");

		settings = getSharedPreferences("SYSTEM_SETTING",
				Context.MODE_PRIVATE);

		findViewById(R.id.server_auto).setOnClickListener(new NetSettingTestClickListener(this));
		findViewById(R.id.server_manual_net_setting).setOnClickListener(
				new NetSettingShowDialogListener(this));

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 12:
			ConfirmDialog findingDlg = new ConfirmDialog(this,
					ConfirmDialog.STYLE_SINGLE);
			findingDlg.show();
			findingDlg.setTitleText("自动查找服务器").setMessage("行情服务器查找中，请稍后……")
					.setPositiveText((CharSequence) "停止查询");

			findingDlg.getPositiveButton().setOnClickListener(
					new NetSettingCancelTestListener(this));
			findingDlg.setOnCancelListener(new NetSettingDialogCancelListener(this));
			dialog = findingDlg;
			break;
		case 11:
			CustomDialog manualSettingDlg = new CustomDialog(this,
					R.layout.dialog_server_manual_setting);
			manualSettingDlg.show();
			manualServerCheckBox = (CheckBox) manualSettingDlg
					.findViewById(R.id.server_manual_checkbox);
			manualUrlField = (EditText) manualSettingDlg
					.findViewById(R.id.server_manual_url);

			// The stored mode defaults to off and the address to null when nothing has been saved.
			final boolean manualMode = settings.getBoolean(
					"server_manual_setting", false);
			final String manualUrl = settings.getString(
					"server_manual_url", null);
			manualServerCheckBox.setChecked(manualMode);
			manualServerCheckBox.setOnClickListener(new ServerManualToggleListener(this));
			manualUrlField.setText(manualUrl);
			// The address field is editable only while manual mode is checked.
			if (!manualMode)
				manualUrlField.setEnabled(false);
			else
				manualUrlField.setEnabled(true);

			manualSettingDlg.findViewById(R.id.btn1).setOnClickListener(
					new ServerManualSaveListener(this));
			manualSettingDlg.findViewById(R.id.btn2).setOnClickListener(
					new ServerDialogCancelListener(this));
			dialog = manualSettingDlg;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

}
