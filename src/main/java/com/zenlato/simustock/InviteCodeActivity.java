/*
 * Fetches the signed-in user's invite code from the server and shows it, while adding the code to
 * a share message. onCreate reads the saved user name and cookie, then either starts an HttpTask
 * tagged 1001 or shows dialog 7001 when no name is saved. onResponse handles that reply, whose
 * content is a status digit, a tilde and a payload.
 */
package com.zenlato.simustock;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.ToastUtil;

import java.util.Map;

public class InviteCodeActivity extends MyBaseActivity {

	private String inviteCode;
	private TextView inviteCodeView;
	/**
	 * onResponse appends the code to this prefix each time it accepts a code, so a second accepted
	 * reply would add the code a second time.
	 */
	String shareText = "正在玩赢家模拟炒股，我的邀请码是：";
	
	@Override
	public final void onResponse(Map result, int actionId) {
		super.onResponse(result, actionId);
		String msg = "网络异常，请稍后重试！";
		if (result == null) {
			ToastUtil.showShort(InviteCodeActivity.this, msg);
		} else if (actionId == 1001) {//获取邀请码
			String content = (String) result.get("content");
			if (content != null) {
				if (content.startsWith("0~")) {//操作成功
					// The payload is everything after the first tilde, so "0~AB12CD" yields
					// "AB12CD". A code shorter than six characters is ignored and the view keeps
					// its old text.
					String code = content.substring(content.indexOf("~")+1);
					if (code != null && code.length() >= 6) {
						inviteCode = code;
						inviteCodeView.setText(inviteCode);
						shareText += inviteCode;
					}
				}else if (content.startsWith("1~")) {//用户未登陆
					DialogMessage.message = content.substring(content.indexOf("~")+1);
					showDialog(7001);
				}else {//操作失败
					// This branch takes any other status. Content with no tilde is shown whole,
					// because indexOf gives -1 and -1 + 1 starts the substring at 0.
					DialogMessage.message = content.substring(content.indexOf("~")+1);
					showDialog(9999);
				}
			}
		}
	}
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout(R.layout.invite_code, R.layout.title_base_home_text);
        
        inviteCodeView = (TextView)findViewById(R.id.invite_code);
        
        Button buttonFriends = (Button)findViewById(R.id.invite_friends);
        buttonFriends.setOnClickListener(new InviteFriendsClickListener(InviteCodeActivity.this));

    	SharedPreferences settings = getSharedPreferences(
				"USER_INFORMATION", 0);
    	String uName = settings.getString(
				"user_name", null);
    	String cookie = settings.getString("cookie", null);
	    	
    	// Only a saved user name gates the request; the cookie is passed as stored, even if it is
    	// null.
    	if (uName != null) {
	    	StringBuffer sb = new StringBuffer();
	    	sb.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.inviteCodePath);
			new HttpTask(InviteCodeActivity.this, 1001)
					.execute(new String[] {sb.toString(),cookie});
	        
    	} else {
    		DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
    	}
    }
    
}
