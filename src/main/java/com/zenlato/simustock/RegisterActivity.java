/*
 * Registers a new account from a user name, password and optional email, then logs in
 * automatically with the same credentials, or signs the user in through QQ, Weibo or Weixin. The
 * register button validates input and sends request 1001. On success, onResponse sends login
 * request 1002, using the name and hashed password kept in the userName and password fields. A
 * successful login stores the cookie and credentials in the USER_INFORMATION preferences, restarts
 * BackgroundService and opens UserInfoActivity. Type 440 responses carry a JSON third-party login
 * result and take the same storage and navigation path. Dialog text passes through the static
 * DialogMessage fields, which are set just before each showDialog call.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.search.SmsSender;
import com.zenlato.simustock.search.ThirdPartyLogin;
import com.zenlato.simustock.stat.SocialAuthStore;
import com.zenlato.simustock.service.BackgroundService;
import com.zenlato.util.Md5Util;
import com.zenlato.util.StringUtil;
import com.zenlato.util.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth.AuthInfo;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.widget.LoginoutButton;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the register button and the QQ and Weixin views, and chooses its branch by
 * view id.
 */
public class RegisterActivity extends MyBaseActivity implements View.OnClickListener{
    
	EditText passwordInput;
	CheckBox showPasswordCheck;
	
	private EditText userNameInput, emailInput;
	private Button registerButton;
	private ProgressDialog progressDialog;
	
	/**
	 * Cookie from the login response (request 1002), which that branch writes to preferences.
	 */
	private String cookie;
	
	/**
	 * Both are set in onClick and read again in the login response. password holds the MD5 hash,
	 * not the typed text, and it is both sent for the automatic login and saved.
	 */
	private String userName, password;
	 
	private TextView qqLoginView;
	
	/**
	 * Created in onCreate by SocialAuthStore; the QQ click branch uses it for session checks,
	 * login and token values.
	 */
	Tencent tencent;
	  
	private IWXAPI weixinApi;
	private TextView weixinView;
	
    private Bundle extras;
    
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private LoginoutButton sinaLoginButton;
    /**
     * Built at construction, so it already exists when loadWeiboUserInfo reads it through the
     * activity argument.
     */
    RequestListener requestListener=new WeiboUserInfoListener2(this); 
    
    /**
     * The password toggle listener is created here so that it is ready when onCreate attaches it
     * to showPasswordCheck.
     */
    public RegisterActivity(){
    	checkedChangeListener=new PasswordToggleListener(this);
    }
	
    /**
     * Sets the loading text before showDialog(8004), then asks QQ for the user's profile with the
     * current session token; QqUserInfoListener2 receives the answer.
     */
    final void loadQqUserInfo(){
     	DialogMessage.loadingMessage="数据加载中，请稍后......";
		showDialog(8004);
    	UserInfo qqInfo=new UserInfo(this,tencent.getQQToken());
    	qqInfo.getUserInfo(new QqUserInfoListener2(this));
    }
    
    //通过微博接口获取用户信息
    static void loadWeiboUserInfo(RegisterActivity activity, Oauth2AccessToken token){
    	// Takes the activity as a parameter and uses its requestListener. It queries
    	// users/show.json by the token's uid with GET.
    	DialogMessage.loadingMessage="数据加载中，请稍后......";
    	activity.showDialog(8004);
    	WeiboParameters parameters=new WeiboParameters();
    	parameters.put("uid", token.getUid());
    	ThirdPartyLogin.requestWeiboApi("https://api.weibo.com/2/users/show.json", parameters, "GET", activity.requestListener, token);
    }
    
	/**
	 * Handles each HTTP result by request type: 1001 is registration, 1002 the automatic login,
	 * 440 a JSON third-party login result. A null map means the request failed; only the matching
	 * progress dialog is then removed. Text bodies have the form status~message, where status 0 is
	 * success. super.onResponse runs last in every case.
	 */
	@Override
	public final void onResponse(Map reponse,int requestType){
	    if(reponse==null){
	    	ToastUtil.showShort(this, "网络异常，请稍后重试！");
	    	// Dialog 1002 is the registration progress dialog built in onCreateDialog; the login
	    	// and third-party branches use dialog 8004.
	    	if(requestType==1001){
	    		this.removeDialog(1002);
	    	}
	    	else if(requestType==1002||requestType==440){
	    		this.removeDialog(8004);
	    	}
	    }
	    else{
		    String message="";
			if(requestType==1001){
				String result=(String)reponse.get("content");
				if(result!=null){
					// Example: "0~ok" counts as success and shows "ok". The login that follows
					// sends the already hashed password held in this.password, so it is not hashed
					// again.
					if(result.startsWith("0~")){
						message=result.substring(result.indexOf("~")+1);
						ToastUtil.showShort(this, message);
				  		StringBuffer loginHttpUrlBuffer=new StringBuffer().append(UrlBuilder.getServerUrl(this));
				  		loginHttpUrlBuffer.append(ApiPaths.loginPath).append("user=").append(URLEncoder.encode(this.userName));
				  		loginHttpUrlBuffer.append("&pass=").append(URLEncoder.encode(this.password));
				  		DialogMessage.loadingMessage="自动登录中，请稍后......";
				  		showDialog(8004);
				  		// The second element, which RelativeAppsActivity fills with the stored
				  		// cookie, is null here because no login has happened yet.
				  		new HttpTask(this,1002).execute(new String[]{loginHttpUrlBuffer.toString(),null});
					}
					else{
						// Example: "1~name taken" shows "name taken" in dialog 9999.
						message=result.substring(result.indexOf("~")+1);
						DialogMessage.message=message;
						this.showDialog(9999);
					}
				}
				// Runs after success, after failure and when content is null, so in this branch
				// the registration progress dialog is always removed.
				this.removeDialog(1002);
		    }
		    else if(requestType==1002){
		    	String result=(String)reponse.get("content");
				if(result!=null){
					if(result.startsWith("0~")){
						message=result.substring(result.indexOf("~")+1);
						Context currentContext=this.context;
						ToastUtil.showShort(currentContext, message);
						// The cookie comes from the response map, beside content, not from the
						// body text.
						cookie=(String)reponse.get("cookie");
						SharedPreferences preferences=this.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor=preferences.edit();
					  	// login_source 0 is written for this user-name login, while the 440 branch
					  	// writes ThirdPartyLogin.TYPE_QQ or TYPE_SINA.
					  	editor.putInt("login_source", 0);
					  	editor.putString("cookie", cookie);
					  	editor.putString("user_name", this.userName);
					  	editor.putString("user_pwd", this.password);
					  	editor.putBoolean("save_pwd", true);
					  	// commit writes synchronously, so the cookie and credentials are stored
					  	// before BackgroundService restarts and UserInfoActivity opens.
					  	editor.commit(); 
					  	SmsSender.sendSessionSms(this);
					  	Intent startIntent=new Intent(this,BackgroundService.class);
						startIntent.setAction("com.zenlato.simustock.messagepush.RESTART");
						this.startService(startIntent);
					  	Intent intent=new Intent(currentContext,UserInfoActivity.class);
						this.startActivity(intent);
						// Finishing takes the registration screen off the back stack once the user
						// is logged in.
						finish();
					}
					else{
						message=result.substring(result.indexOf("~")+1);
						DialogMessage.message=message;
						this.showDialog(9999);
					}
				}
				// Removes the loading dialog shown before the login request, whatever the outcome
				// or when content is null.
				this.removeDialog(8004);
		    }
		    else if(requestType==440){
		    	String result=(String)reponse.get("content");
		    	if(result!=null){
				    try{
				    	JSONObject respJson=new JSONObject(result);
					    // getInt throws JSONException when error_code is missing or not a number;
					    // the catch below then shows the network error toast.
					    if(respJson.getInt("error_code")==0){
				        	message=respJson.optString("error");
				        	ToastUtil.showShort(context, message);
				        	JSONObject userJson=respJson.optJSONObject("user");
				        	String userName=userJson.optString("username");
				        	boolean newUser=userJson.optBoolean("new_user");
				        	String pwd=userJson.optString("p");
				        	String partner=userJson.optString("partner");
				        	// This local cookie shadows the field, so the field is not updated on
				        	// a third-party login.
				        	String cookie=(String)reponse.get("cookie");
				        	String cookieParam="cookies="+cookie;
				        	SharedPreferences preferences=this.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor=preferences.edit();
							//保存本次登录的来源：QQ或新浪
							if(ThirdPartyLogin.PLATFORM_QQ.equals(partner)){
								editor.putInt("login_source", ThirdPartyLogin.TYPE_QQ);
							}
							else if(ThirdPartyLogin.PLATFORM_SINA.equals(partner)){
								editor.putInt("login_source", ThirdPartyLogin.TYPE_SINA);
							}
							//保存cookie
						    editor.putString("cookie", cookie);
						    //用户名
						    editor.putString("user_name", userName);
						    editor.putString("user_pwd", pwd);
						    editor.commit();
					    	Intent startIntent=new Intent(context,BackgroundService.class);
							startIntent.setAction("com.zenlato.simustock.messagepush.RESTART");
							this.startService(startIntent);
						    // Only a new account triggers the session SMS; returning users go
						    // straight on to UserInfoActivity.
						    if(newUser){
						    	String loginLog="(认证信息)qq注册新用户："+userName;
						    	SmsSender.sendSessionSms(context);
						    }
				        	Intent intent=new Intent(context,UserInfoActivity.class);
							this.startActivity(intent);
							finish();
					    }
					    else{
					    	message=respJson.optString("error");
					    	DialogMessage.message=message;
							this.showDialog(9999);
					    }		        	
				    }catch(JSONException e){
				    	e.printStackTrace();
				    	ToastUtil.showShort(this, "网络异常，请稍后重试！");
				    }
		    	}
		    	// Dialog 8004 is removed whether parsing succeeded, failed or content was null.
		    	this.removeDialog(8004);
		    }
	    }
	    super.onResponse(reponse, requestType);
	    
	}
	
	/**
	 * Passes every activity result to the Weibo login button, whose auth listener
	 * WeiboAuthListener2 was set in onCreate.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if(sinaLoginButton!= null){
            sinaLoginButton.onActivityResult(requestCode, resultCode, data);        	
        }
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_register:
			//当点击按钮时，判断用户输入合法性，提交服务器注册
			Animation btnAnim= AnimationUtils.loadAnimation(context, R.anim.image_view_click);
        	v.startAnimation(btnAnim);
			// The checks run in order, and only the first one that fails shows dialog 1000 with
			// its message.
			this.userName=this.userNameInput.getText().toString();
			String pwd=this.passwordInput.getText().toString();
			String email=this.emailInput.getText().toString();
			if(this.userName==null||"".equals(this.userName.trim())){
				//用户名不能为空
				DialogMessage.message="用户名不能为空！";
				this.showDialog(1000);
			}
			else if(!this.userName.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9]+$")){
				//用户名只能由字母、数字组成
				DialogMessage.message="用户名只能由字母、数字组成！";
			    this.showDialog(1000);
			}
			else if(this.userName.length()>16){
				//长度不能超过16个字符
				DialogMessage.message="用户名长度不能超过16个字符！";
			    this.showDialog(1000);
			}
			else if(pwd==null || "".equals(pwd)){
				//密码不能为空
				DialogMessage.message="密码不能为空！";
			 	this.showDialog(1000);
			}
			else if(pwd.length()<6||pwd.length()>16){
				//密码长度必须在6-16之间
				DialogMessage.message="密码长度必须在6-16位之间！";
			 	this.showDialog(1000);
			}
			else if(email!=null&&!"".equals(email.trim())
					    &&!email.matches("^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$")){
				//邮箱不合法
				DialogMessage.message="请输入合法的邮箱地址，例如：user@mail.example，"
						+ "为了保证您在丢失密码时能找回密码，请填写您的真实邮箱！";
				this.showDialog(1000);
			}
			else{
				//密码加密后再发送到服务器
				this.password=Md5Util.md5(pwd);
				StringBuffer httpUrlBuffer=new StringBuffer().append(UrlBuilder.getServerUrl(this));
				httpUrlBuffer.append(ApiPaths.regPath).append("user=").append(URLEncoder.encode(this.userName));
				httpUrlBuffer.append("&pass=").append(URLEncoder.encode(this.password));
				// A blank email is still sent, as an empty value.
				httpUrlBuffer.append("&mail=").append(URLEncoder.encode(email));
				String packageName=this.getPackageName();
				httpUrlBuffer.append("&app=").append(URLEncoder.encode(packageName));
				httpUrlBuffer.append("&source=");
				// Reads the raw market resource and keeps the text after the first "=", with
				// newlines removed: "market=abc\n" becomes "abc". With no "=", indexOf returns -1
				// and the whole text is kept.
				String marketStr=StringUtil.readRawText(this, R.raw.market);
				String market=marketStr.substring(marketStr.indexOf("=")+1);
				if(!TextUtils.isEmpty(market)){
					market=market.replace("\n", "");
				}
				String loginLog="注册：market="+market;
				httpUrlBuffer.append(URLEncoder.encode(market));
				// Dialog 1002 stays up until onResponse handles request 1001.
				showDialog(1002);
				new HttpTask(this,1001).execute(new String[]{httpUrlBuffer.toString(),null});
			}
			break;
		case R.id.tvQq: 
			v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_view_click));
			DialogMessage.loadingMessage="数据加载中，请稍后......";
			showDialog(8004);
			// With no valid QQ session, login starts and QqLoginListener2 takes over. With a valid
			// session and a cached qq_nickname, the token, expiry and openId are reported at once;
			// without a nickname, the profile is fetched first.
			if (!tencent.isSessionValid()) {
				tencent.login(RegisterActivity.this, "all", new QqLoginListener2(this));
			} else {
				String qqNickname=this.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("qq_nickname", null);
				if(TextUtils.isEmpty(qqNickname)){//未获取到QQ昵称
					loadQqUserInfo();
				}
				else{//获取过QQ昵称
					String accessToken=tencent.getAccessToken();
				    long expiresIn=tencent.getExpiresIn();
				    String openId=tencent.getOpenId();
					ThirdPartyLogin.reportThirdPartyLogin(context, context, openId, accessToken, expiresIn, ThirdPartyLogin.PLATFORM_QQ,qqNickname); 
				}
			}
			break;
		case R.id.tvWeixin: 
			v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_view_click));
			//先注册
			weixinApi.registerApp(this.getResources().getString(R.string.weixin_app_id));
			// send oauth request
			final SendAuth.Req req = new SendAuth.Req();
			// The scope asks for user profile access; state is a fixed value sent with the
			// request.
			req.scope = "snsapi_userinfo";
			req.state = "NGB_LOGIN";
			weixinApi.sendReq(req);
			// The activity closes right after the request is sent; the Weixin answer is not
			// handled in this class.
			finish();
			break;
		}
	}

	/**
	 * Binds the views, attaches listeners and creates the QQ, Weibo and Weixin clients; onClick
	 * depends on tencent and weixinApi being set here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.register, R.layout.title_base_home_text);
		titleView.setText("免费注册");
		userNameInput=(EditText)this.findViewById(R.id.user_name);
		passwordInput=(EditText)this.findViewById(R.id.user_pwd);
		showPasswordCheck=(CheckBox)this.findViewById(R.id.cb_display);
		emailInput=(EditText)this.findViewById(R.id.user_email);
		registerButton=(Button)this.findViewById(R.id.btn_register);
		showPasswordCheck.setOnCheckedChangeListener(checkedChangeListener);
		registerButton.setOnClickListener(this);
		qqLoginView=(TextView)this.findViewById(R.id.tvQq);
		qqLoginView.setOnClickListener(this);
		tencent=SocialAuthStore.createTencentInstance(context);		
		AuthInfo sinaAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.simutrade.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		sinaLoginButton = (LoginoutButton) findViewById(R.id.btn_login_sina);
		sinaLoginButton.setWeiboAuthInfo(sinaAuthInfo, new WeiboAuthListener2(this));  
        weixinApi = WXAPIFactory.createWXAPI(this, this.getResources().getString(R.string.weixin_app_id), false);
        extras=this.getIntent().getExtras();
		weixinView=(TextView)this.findViewById(R.id.tvWeixin);
		weixinView.setOnClickListener(this);
	}

	/**
	 * Dialog 1000 is a single-button message whose text is read from DialogMessage.message when
	 * the dialog is built. Dialog 1002 is the indeterminate registration progress dialog. Other
	 * ids go to the base class.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch(id){	
        case 1000:
        	final ConfirmDialog confirmDialog9= new ConfirmDialog(this,ConfirmDialog.STYLE_SINGLE );  
    		dialog = confirmDialog9;  
    		confirmDialog9.show();
			confirmDialog9.setTitleText("提示").setMessage(DialogMessage.message)
					.setPositiveText("确定");
			confirmDialog9.getPositiveButton().setOnClickListener(
					new ConfirmClickListener(this));
			confirmDialog9.setOnCancelListener(new DialogCancelListener(this));
        break;
        case 1002:
        	progressDialog=new ProgressDialog(this);
 		    progressDialog.setMessage("注册过程中，请稍后......");
 		    progressDialog.setIndeterminate(true);
 		    dialog=progressDialog;
        break;
        default:
        	dialog=super.onCreateDialog(id);
	}
		return dialog;
	}
	 
}
