/*
 * Shows one stock-trading match's details and lets the user join it, follow or unfollow it, open
 * its rank list and share it. onCreate reads match_id and invite_code from the launching intent
 * and sends a detail request (1001). If a user name is stored, it also sends a user-info request
 * (1005) that fetches the follow status. Each HttpTask reports back to onResponse with its request
 * code. Every code from 1001 to 1006 handles the reply the same way: a null result shows a toast,
 * error_code 0 is success, 1 shows dialog 7001 and any other value shows dialog 9999, with the
 * server's error text put in DialogMessage.message. Joining is a chain: the join button, then the
 * invite-code dialog 1 if needed, then sendJoinRequest (1002), then requestEnterMatch (1006) on
 * success, and finally the share picker dialog 8007.
 */
package com.zenlato.simustock.act.game;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.ToastUtil;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlato.util.StringUtil;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.CustomDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.ContextHelper;
import com.zenlato.simustock.stat.SocialAuthStore;

import com.zenlato.simustock.MyBaseActivity;
import com.zenlato.simustock.R;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockGameDetailActivity extends MyBaseActivity {

	/**
	 * Stays -1 when the intent has no match_id, and is still appended to every request URL.
	 */
	public int matchId;
	/**
	 * May be null; in that case sendJoinRequest leaves out the invite_code parameter.
	 */
	public String inviteCode;
	/**
	 * Set only by showMatchInfo from element 8 of the detail array; it stays false until the
	 * detail response arrives.
	 */
	public boolean needInviteCode;
	
	public Button joinButton;
	public ImageView followIcon;
    /**
     * Mirrors the server's follow state and is written only by successful 1003, 1004 and 1005
     * responses; onClick reads it to choose between follow and unfollow.
     */
    public boolean followed;
    public TextView gameRankView; 
	public WebView descWebView;
	/**
	 * Replaced with a new list on each successful 1006 response.
	 */
	public ArrayList<String> picUrls;
	
	/**
	 * Each of these layouts in dialog 8007 gets this activity as its click listener.
	 */
	public int[] shareTargetIds = new int[]{
			R.id.qzone,
			R.id.qq,
			R.id.wechat,
			R.id.wechat_moments
	};
	/**
	 * onActivityResult sends a Tencent result to qqListener when this is 2 and to qzoneListener
	 * when it is 3; -1 matches neither, so the result is dropped.
	 */
	public int pendingShareType = -1;
	public IUiListener qqListener = new QqListener(this);
	public IUiListener qzoneListener = new QzoneListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupLayout(R.layout.stock_game_detail_main, false);
		titleView.setText("比赛详情");
		
		String matchIdString = getIntent().getStringExtra("match_id");
		// The extra arrives as a string, so it is parsed; a null or empty extra gives -1.
		matchId = !TextUtils.isEmpty(matchIdString) ? Integer.parseInt(matchIdString) : -1;
		
		inviteCode = getIntent().getStringExtra("invite_code");
		
		// followIcon must be bound here, before any 1003–1005 response sets its image.
		initFollowButton();
		
		joinButton = (Button)findViewById(R.id.btn_join);
		// Stays hidden until showMatchInfo sees a join status of "apply".
		joinButton.setVisibility(View.INVISIBLE);
		joinButton.setOnClickListener(this);
		
		gameRankView = (TextView)findViewById(R.id.game_rank);
		gameRankView.setOnClickListener(this);
		
		descWebView = (WebView)findViewById(R.id.detail_desc);
		// Fully transparent ARGB, so the layout behind the web view shows through.
		descWebView.setBackgroundColor(0x00000000);  
		
		// The id goes straight after the path, so match 42 gives
		// <server><matchDetailPath>match_id=42.
		StringBuffer url = new StringBuffer();
		url.append(UrlBuilder.getServerUrl(this));
		url.append(ApiPaths.matchDetailPath);
		url.append("match_id=");
		url.append(matchId);
		// The stored cookie is passed as the task's second argument; it is null if none was saved.
		SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		String cookie = prefs.getString("cookie", null);
		new HttpTask(this,1001).execute(url.toString(),cookie);
		// Dialog 8004 stays up until the 1001 branch of onResponse calls removeDialog(8004).
		showDialog(8004);
		
		String uname = prefs.getString("user_name", null);
		// Without a stored user name no follow status is fetched, so the follow icon keeps its
		// layout image and followed stays false.
		if(TextUtils.isEmpty(uname)){
			showDialog(7001);
		}else{
			StringBuffer userInfoUrl = new StringBuffer();
			userInfoUrl.append(UrlBuilder.getServerUrl(this));
			userInfoUrl.append(ApiPaths.matchUserInfoPath);
			userInfoUrl.append("match_id=");
			userInfoUrl.append(matchId);
			userInfoUrl.append("&uname=");
			// The single-argument URLEncoder.encode uses the platform default charset and turns
			// spaces into "+".
			userInfoUrl.append(URLEncoder.encode(uname));
			SharedPreferences prefs2 = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		    String cookie2 = prefs2.getString("cookie", null);
			new HttpTask(this,1005).execute(userInfoUrl.toString(),cookie2);
		}
		
		WXAPIFactory.createWXAPI(this, getResources().getString(R.string.weixin_app_id), false);
		
		Bundle bundle = this.getIntent().getExtras();
		SocialAuthStore.createTencentInstance(context);
		new ContextHelper(this.context,this.context);
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		Button cancelButton = null;
		Button confirmButton = null;
		
		switch(id) {
		case 1:
			// Invite-code prompt; InviteConfirmListener gets the EditText so it can read the typed
			// code.
			dialog = new CustomDialog(context, R.layout.dialog_input_invite_code);
			dialog.show();
			
			TextView inviteTitle = (TextView)dialog.findViewById(R.id.title);
			inviteTitle.setText("本比赛需要邀请码：");
			
			EditText inviteCodeInput = (EditText)dialog.findViewById(R.id.invite_code);
			
			confirmButton = (Button)dialog.findViewById(R.id.btn1);
			confirmButton.setOnClickListener(new InviteConfirmListener(this, inviteCodeInput));
			
			cancelButton = (Button)dialog.findViewById(R.id.btn2);
			cancelButton.setOnClickListener(new InviteCancelListener(this));
			
			break;
		case 2:
			// Two-button "joined" dialog whose positive button leads on to sharing.
			dialog = new ConfirmDialog(context,ConfirmDialog.STYLE_DOUBLE);
			dialog.show();
			
			((ConfirmDialog) dialog).titleView.setText("参赛成功");
			((ConfirmDialog) dialog).messageView.setText("分享给好友，可以获得额外奖励，详情请参见比赛说明！");
			
			((ConfirmDialog) dialog).positiveButton.setText("分享");
			((ConfirmDialog) dialog).negativeButton.setText("取消");
			((ConfirmDialog) dialog).positiveButton.setOnClickListener(new ShareClickListener(this));
			((ConfirmDialog) dialog).negativeButton.setOnClickListener(new CancelListener(this));
			break;
			
		case 8007:
			dialog = new CustomDialog(context, R.layout.dialog_share_third_platform);
			dialog.show();
			LinearLayout targetPlatform = null;
			 // This class's onClick switch has no case for these ids, so their taps reach only the
			 // animation and super.onClick.
			 for(int i=0; i<shareTargetIds.length; i++) {
				 targetPlatform = (LinearLayout)dialog.findViewById(shareTargetIds[i]);
				 targetPlatform.setOnClickListener(this);
			 }
			cancelButton = (Button) dialog.findViewById(R.id.btn1);
			cancelButton.setOnClickListener(new ShareCancelListener(this));
				
			break;
			
		default:
			dialog = super.onCreateDialog(id);
			break;	
		}

		return dialog;
	}
	
	/**
	 * Packs a Tencent share bundle with req_type 1 and runs QqShareTask on a new thread, so the
	 * share call runs off the UI thread. The picUrls parameter hides the field of the same name.
	 */
	public void shareToQq(String title, String summary, String targetUrl, ArrayList<String> picUrls, Tencent mTencent) {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putStringArrayList("imageUrl", picUrls);
        
        new Thread(new QqShareTask(this, mTencent, params)).start();
		
	}
	
	@Override
	public void onClick(View v) {
		// Every tapped view plays the click animation before it is handled.
		v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.image_view_click));
		switch(v.getId()) {
		case R.id.btn_join:

			// Prompts for a code only when the match needs one and none came with the intent;
			// otherwise the intent's code, possibly null, is sent as it is.
			if(needInviteCode && TextUtils.isEmpty(inviteCode)) {
				showDialog(1);
			} else {
				sendJoinRequest(inviteCode);
			}
			break;
			
		case R.id.game_rank:
			Intent intent = new Intent(this, StockGameRankListActivity.class);
			intent.putExtra("match_id", String.valueOf(matchId));
			startActivity(intent);
			break;
        	 
        case R.id.iv_follow:
        	// followed changes only when the server reply succeeds, so tapping again before a
        	// reply sends the same follow or unfollow request again.
        	if (followed) {
        		StringBuffer url = new StringBuffer();
        		url.append(UrlBuilder.getServerUrl(this));
        		url.append(ApiPaths.unfollowMatchPath);
        		url.append("match_id=");
        		url.append(matchId);
        		SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        		String cookie = prefs.getString("cookie", null);
        		new HttpTask(this,1004).execute(url.toString(),cookie);
        	} else {
        		StringBuffer url = new StringBuffer();
        		url.append(UrlBuilder.getServerUrl(this));
        		url.append(ApiPaths.followMatchPath);
        		url.append("match_id=");
        		url.append(matchId);
        		SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        		String cookie = prefs.getString("cookie", null);
        		new HttpTask(this,1003).execute(url.toString(),cookie);
        	}
        	
        	break;
			 
		default:
			 break;
		}
		// Runs after the switch for every view, including the share targets.
		super.onClick(v);
	}
	
	@Override
	public void onResponse(Map result, int requestCode) {
		switch(requestCode) {
		case 1001:
			// A null result means the request itself failed; the toast asks the user to retry
			// later.
			if(result == null){
        		ToastUtil.showShort(context, "网络异常，请稍后重试！");
        	} else {
        		String resp = (String) result.get("content");
        		if(!TextUtils.isEmpty(resp)){
        			try {
						JSONObject json = new JSONObject(resp);
						// optInt returns 0 when error_code is absent, so a reply without it counts
						// as success.
						int errorCode = json.optInt("error_code");
						String error = json.optString("error");
						
						switch(errorCode) {
						case 0:
							JSONArray array = json.optJSONArray("data");
							if(array!=null)
								showMatchInfo(array);
							break;
						case 1:
							DialogMessage.message = error;
		    			    showDialog(7001);
							break;
						default:
							DialogMessage.message = error;
							showDialog(9999);
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
        		}
        		
        	}
			// Outside the parse branches, so dialog 8004 is closed even on a null result, an empty
			// body or bad JSON.
			removeDialog(8004);
			break;
			
		case 1002:
			if(result == null){
        		ToastUtil.showShort(context, "网络异常，请稍后重试！");
        	} else {
        		String resp = (String) result.get("content");
        		if(!TextUtils.isEmpty(resp)){
        			try {
						JSONObject json = new JSONObject(resp);
						int errorCode = json.optInt("error_code");
						String error = json.optString("error");
						
						switch(errorCode) {
						case 0:
							// Hiding the button stops a second join tap while the enter-match
							// request runs.
							joinButton.setVisibility(View.INVISIBLE);
								
							requestEnterMatch();
								
							break;
						case 1:
							DialogMessage.message = error;
		    			    showDialog(7001);
							break;
						default:
							DialogMessage.message = error;
							showDialog(9999);
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Only the join reply also shows a toast for malformed JSON; the other
						// codes just print the stack trace.
						ToastUtil.showShort(context, "网络异常，请稍后重试！");
					}
        		}
        		
        	}
			break;
			
		case 1003:
			if(result == null){
        		ToastUtil.showShort(context, "网络异常，请稍后重试！");
        	} else {
        		String resp = (String) result.get("content");
        		if(!TextUtils.isEmpty(resp)){
        			try {
						JSONObject json = new JSONObject(resp);
						int errorCode = json.optInt("error_code");
						String error = json.optString("error");
						
						switch(errorCode) {
						case 0:
							ToastUtil.showShort(context, "您已成功关注该比赛！");

							followed = true;
							followIcon.setImageDrawable(getResources().getDrawable(R.drawable.match_followed));
							
							break;
							
						case 1:
							DialogMessage.message = error;
		    			    showDialog(7001);
							break;
						default:
							DialogMessage.message = error;
							showDialog(9999);
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
        		}
        		
        	}
			
			break;
			
		case 1004:
			if(result == null){
        		ToastUtil.showShort(context, "网络异常，请稍后重试！");
        	} else {
        		String resp = (String) result.get("content");
        		if(!TextUtils.isEmpty(resp)){
        			try {
						JSONObject json = new JSONObject(resp);
						int errorCode = json.optInt("error_code");
						String error = json.optString("error");
						
						switch(errorCode) {
						case 0:
							ToastUtil.showShort(context, "您已取消关注该比赛！");

							followed = false;
							followIcon.setImageDrawable(getResources().getDrawable(R.drawable.match_unfollow));
							break;
							
						case 1:
							DialogMessage.message = error;
		    			    showDialog(7001);
							break;
						default:
							DialogMessage.message = error;
							showDialog(9999);
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
        		}
        		
        	}
			
			break;
			
		case 1005:
			if(result == null){
        		ToastUtil.showShort(context, "网络异常，请稍后重试！");
        	} else {
        		String resp = (String) result.get("content");
        		if(!TextUtils.isEmpty(resp)){
        			try {
						JSONObject json = new JSONObject(resp);
						int errorCode = json.optInt("error_code");
						String error = json.optString("error");
						
						switch(errorCode) {
						case 0:
							String followStatus = json.optString("follow_status");
							// Any follow_status other than "Y" or "N" leaves followed and the icon
							// unchanged.
							if ("Y".equals(followStatus)) {
								followed = true;
								followIcon.setImageDrawable(getResources().getDrawable(R.drawable.match_followed));
							} else if ("N".equals(followStatus)) {
								followed = false;
								followIcon.setImageDrawable(getResources().getDrawable(R.drawable.match_unfollow));
							}
							break;
							
						case 1:
							DialogMessage.message = error;
		    			    showDialog(7001);
							break;
						default:
							DialogMessage.message = error;
							showDialog(9999);
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
        		}
        		
        	}
			
			break;
			
		case 1006:
			if(result == null){
        		ToastUtil.showShort(context, "网络异常，请稍后重试！");
        	} else {
        		String resp = (String) result.get("content");
        		if(!TextUtils.isEmpty(resp)){
        			try {
						JSONObject json = new JSONObject(resp);
						int errorCode = json.optInt("error_code");
						String error = json.optString("error");
						
						switch(errorCode) {
						case 0:
							JSONObject data = json.optJSONObject("data");
							// A success reply without a data object ends this case without opening
							// the share picker.
							if (data == null) {
								break;
							}
							String desc = data.optString("bre");
							String shareText = data.optString("content");
							String url = data.optString("url");
							
							JSONArray pic_urls = data.optJSONArray("pic_url");
							picUrls = new ArrayList<String>();
							// A missing pic_url array gives an empty list, and blank entries are
							// skipped; for example ["a","","b"] becomes [a, b].
							for ( int i = 0; pic_urls != null && i < pic_urls.length(); i++) {
					            if (!TextUtils.isEmpty(pic_urls.optString(i))) {
					                picUrls.add(pic_urls.optString(i));
					            }
							}
							
							
							showDialog(8007);
							
							break;
							
						case 1:
							DialogMessage.message = error;
		    			    showDialog(7001);
							break;
						default:
							DialogMessage.message = error;
							showDialog(9999);
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
        		}
        	}
			
			break;
        	
		default:
	        break;
		}
		
		// The base class sees every response after this class has handled it.
		super.onResponse(result, requestCode);
	}
	
	/**
	 * Reads the detail fields by fixed position 1 to 8, so element 0 is ignored; optString returns
	 * "" for any missing position.
	 */
	public final void showMatchInfo(JSONArray array) {
		String name = array.optString(1);
		String version = array.optString(2);
		String number = array.optString(3);
		String signupDate = array.optString(4);
		String gameDate = array.optString(5);
		String joinStatus = array.optString(6);
		String detailedDesc = array.optString(7);
		String need_invite_code = array.optString(8);
		
		// A value other than "Y" or "N" keeps the previous needInviteCode.
		if("Y".equals(need_invite_code)) {
			needInviteCode = true;
		} else if("N".equals(need_invite_code)) {
			needInviteCode = false;
		}
		
		TextView nameView = (TextView)findViewById(R.id.name);
		nameView.setText(name);
		
		TextView versionView = (TextView)findViewById(R.id.version);
		versionView.setText(version);
		
		TextView numberView = (TextView)findViewById(R.id.number);
		numberView.setText(number);
		
		TextView signupDateView = (TextView)findViewById(R.id.date);
		signupDateView.setText("报名:" + signupDate);
		
		TextView matchDateView = (TextView)findViewById(R.id.game_date);
		StringUtil.setLabelText("比赛:", gameDate, matchDateView);
		
		// The charset is given inside the MIME type, so the encoding argument is null.
		descWebView.loadData(detailedDesc, "text/html;charset=utf-8", null);
		
		// Any join status other than "apply", including an empty one, hides the join button.
		if("apply".equals(joinStatus)) {
			joinButton.setVisibility(View.VISIBLE);
		} else{
			joinButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * invite_code is added whenever the code is non-null, even if it is empty; the code "ab c"
	 * becomes &invite_code=ab+c.
	 */
	public final void sendJoinRequest(String inviteCode) {
		StringBuffer url = new StringBuffer();
		url.append(UrlBuilder.getServerUrl(this));
		url.append(ApiPaths.joinMatchPath);
		url.append("match_id=");
		url.append(matchId);
	
		if(inviteCode != null) {
			url.append("&invite_code=");
			url.append(URLEncoder.encode(inviteCode));
		}

		SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		String cookie = prefs.getString("cookie", null);
		new HttpTask(this,1002).execute(url.toString(),cookie);
	}
	
    public void initFollowButton() {
		followIcon = (ImageView)findViewById(R.id.iv_follow);
        followIcon.setOnClickListener(this);
    }

    /**
     * Sent only after a successful join (1002); its 1006 reply fills picUrls and opens the share
     * picker.
     */
    public final void requestEnterMatch() {
		StringBuffer url = new StringBuffer();
		url.append(UrlBuilder.getServerUrl(this));
		StringUtil.appendAll(url, ApiPaths.enterMatchPath, "type=enter_match", "&match_id=");
	    url.append(matchId);

		SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		String cookie = prefs.getString("cookie", null);
		new HttpTask(this,1006).execute(url.toString(),cookie);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class handles every result first; the switch below then decides which listener
		// gets it.
		super.onActivityResult(requestCode, resultCode, data);
		// results other than request 11101 go to the listener of the pending share
		if (requestCode != 11101) {
			switch(pendingShareType)
			{
			case 2:
				Tencent.handleResultData(data, qqListener);
				break;
			case 3:
				Tencent.handleResultData(data, qzoneListener);
				break;
				
			default:
				break;
			}
		}
	}
}
