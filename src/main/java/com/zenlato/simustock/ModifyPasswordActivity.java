/*
 * Lets the signed-in user change their password. submitPassword checks the three fields in turn
 * and shows dialog 1000 with the first problem it finds. Otherwise it sends the MD5 hashes of the
 * old and new passwords, with the user name and the cookie, under request code 1001. onResponse
 * reads the "code~text" reply: on code 0 it stores the new hash locally, turns off saved-password
 * and auto-login, and closes the screen; otherwise it shows the server text in dialog 9999.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.Md5Util;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.Map;

public class ModifyPasswordActivity extends MyBaseActivity {
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	private EditText userNameEdit;
	private Button submitButton;
	/**
	 * Hash of the new password, set in submitPassword and written to preferences by onResponse
	 * once the server accepts the change.
	 */
	String encryptedNewPassword;
	SharedPreferences prefs;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.modify_password,R.layout.title_base_home_text);
		titleView.setText("修改密码");
		prefs = this.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		userNameEdit = (EditText)this.findViewById(R.id.user_name);
		oldPasswordEdit = (EditText)this.findViewById(R.id.old_user_pwd);
		newPasswordEdit = (EditText)this.findViewById(R.id.new_user_pwd);
		confirmPasswordEdit = (EditText)this.findViewById(R.id.confirm_new_user_pwd);
		this.submitButton = (Button)this.findViewById(R.id.btn_register);
		submitButton.setOnClickListener(new ModifyPasswordSubmitListener(ModifyPasswordActivity.this));
		String userName = prefs.getString("user_name", null);
		// The user name is shown from preferences, and submitPassword reads it again from there
		// rather than from this field.
		userNameEdit.setText(userName);
	}
	
	static void submitPassword(ModifyPasswordActivity activity) {
		String oldPassword = activity.oldPasswordEdit.getText().toString();
		String newPassword = activity.newPasswordEdit.getText().toString();
		String confirmPassword = activity.confirmPasswordEdit.getText().toString();
		String userName = activity.prefs.getString("user_name", null);
		// The checks run in order and stop at the first failure: empty old password, empty new
		// password, length, then a mismatch with the confirmation.
		if(oldPassword != null && !"".equals(oldPassword)){
			if(newPassword != null && !"".equals(newPassword)){
				// Length is counted in chars, so "abc12" (5) is refused, while anything from 6 to
				// 16 passes.
				if(newPassword.length() >= 6 && newPassword.length() <= 16){
					if(!newPassword.equals(confirmPassword)){
						activity.dialogMessage = "两次新密码输入必须相同！";
						activity.showDialog(1000);
					}else{
						String cookie = activity.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("cookie", null);
						// Kept on the activity because the reply handler needs it after the
						// request returns.
						activity.encryptedNewPassword = Md5Util.md5(newPassword);
						StringBuffer urlBuffer = new StringBuffer();
						urlBuffer.append(UrlBuilder.getServerUrl(activity));
						urlBuffer.append(ApiPaths.changePassPath);
						urlBuffer.append("user=");
						urlBuffer.append(URLEncoder.encode(userName));
						urlBuffer.append("&op=");
						urlBuffer.append(URLEncoder.encode(Md5Util.md5(oldPassword)));
						urlBuffer.append("&np=");
						urlBuffer.append(URLEncoder.encode(activity.encryptedNewPassword));
						HttpTask task = new HttpTask(activity,1001);
						task.execute(new String[]{urlBuffer.toString(),cookie});
					}
				}else{
					activity.dialogMessage = "密码长度必须在6-16位之间！";
					activity.showDialog(1000);
				}
			}else{
				activity.dialogMessage = "新密码不能为空！";
				activity.showDialog(1000);
			}
		}else{
			activity.dialogMessage = "原始密码不能为空！";
			activity.showDialog(1000);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
        switch(id) {
        case 1000:
			ConfirmDialog confirmDialog = new ConfirmDialog(this,ConfirmDialog.STYLE_SINGLE);
			confirmDialog.show();
			confirmDialog
            .setTitleText("提示")
            .setMessage(this.dialogMessage)
            .setPositiveText("知道了");
			// Dialog 1000 shows whatever dialogMessage held when the dialog was built.
			confirmDialog.getPositiveButton().setOnClickListener(new ModifyPasswordCancelListener(ModifyPasswordActivity.this));
			confirmDialog.setOnCancelListener(new DismissDialog1000CancelListener(ModifyPasswordActivity.this));
			dialog = confirmDialog;
			break;
        default:
        	dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
	}
	
	@Override
	public final void onResponse(Map data, int requestCode) {
		if(data == null){
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
		}else{
			if(requestCode == 1001){
				String content = (String)data.get("content");
				String message = "";
				if(content != null){
					// "1~wrong password" splits into "1" and "wrong password"; the second part, or
					// "" if there is none, is what the error dialog shows.
					String[] results = content.split("~");
					if(results.length > 1){
						message = results[1];
					}
					if("0".equals(results[0])){
						// The success toast shows everything after the first "~".
						ToastUtil.showLong(this, content.substring(content.indexOf("~")+1));
						SharedPreferences settings = getSharedPreferences("USER_INFORMATION", 0);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("user_pwd", this.encryptedNewPassword);
						editor.putBoolean("save_pwd", false);
						editor.putBoolean("auto_login", false);
						// commit writes all three values synchronously, before finish closes the
						// screen.
						editor.commit();
						this.finish();
					}else{
						DialogMessage.message = message;
						showDialog(9999);
					}
				}
			}
		}
		super.onResponse(data, requestCode);
	}
	
}
