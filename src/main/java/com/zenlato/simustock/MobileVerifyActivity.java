/*
 * Verifies a mobile number by SMS code before account opening. The code button sends a code
 * request tagged 1001 and disables itself. The confirm button sends the number and code tagged
 * 1002. onResponse branches on that tag: on success for 1001 it starts ResendTimer, which posts
 * message 0x1 to resendHandler after one minute, and failure paths post 0x1 at once. A successful
 * 1002 saves the number in NGB_USER_INFO and opens MobileBindActivity, passing company and
 * open_url along. Errors are shown through dialogs that read the static DialogMessage.message.
 */
package com.zenlato.simustock;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.util.ToastUtil;
import com.zenlato.constants.DialogMessage;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerifyActivity extends MyBaseActivity
{
	public EditText mobileInput;
	public EditText codeInput;
	public Button codeButton;
	public String openUrl;
	public String company;
	/**
	 * Receives 0x1 both from ResendTimer and from the failure paths in onResponse.
	 */
	public Handler resendHandler = new VerifyHandler(this);

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btn_get_code:
			v.startAnimation(AnimationUtils.loadAnimation(MobileVerifyActivity.this,
					R.anim.image_view_click));
			// Empty input and any length other than 11 after trim both show dialog 9999; only the
			// length is checked.
			String checkMobile = mobileInput.getText().toString().trim();
			if (TextUtils.isEmpty(checkMobile))
			{
				DialogMessage.message = "手机号不能为空！";
				MobileVerifyActivity.this.showDialog(9999);
			}
			else if (checkMobile.length() == 11)
			{
				StringBuffer sendUrl = new StringBuffer();
				sendUrl.append(UrlBuilder.getServerUrl(MobileVerifyActivity.this));
				sendUrl.append(ApiPaths.requestCodePath);
				sendUrl.append("code_type=open_account");
				sendUrl.append("&mobile=").append(URLEncoder.encode(checkMobile));

				SharedPreferences login_prefs = this.getSharedPreferences("USER_INFORMATION", 0);
				String cookie = login_prefs.getString("cookie", null);

				(new HttpTask(MobileVerifyActivity.this, 1001)).execute(sendUrl.toString(), cookie);
				ToastUtil.showShort(MobileVerifyActivity.this, "由于短信通道有延迟，请您耐心等待一分钟，谢谢！");
				// The button stays disabled with this text until the 0x1 signal is handled.
				codeButton.setText("发送中...");
				codeButton.setEnabled(false);
			}
			else
			{
				DialogMessage.message = "请输入合法的手机号！";
				MobileVerifyActivity.this.showDialog(9999);
			}
			break;
		case R.id.btn_confirm:
			v.startAnimation(AnimationUtils.loadAnimation(MobileVerifyActivity.this,
					R.anim.image_view_click));
			String mobile = mobileInput.getText().toString().trim();
			String code = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(mobile))
			{
				DialogMessage.message = "手机号不能为空！";
				MobileVerifyActivity.this.showDialog(9999);
			}
			else if (mobile.length() == 11)
			{
				// With a valid-length number, an empty code shows its own message instead of
				// sending.
				if (!TextUtils.isEmpty(code))
				{
					StringBuffer sendUrl = new StringBuffer();
					sendUrl.append(UrlBuilder.getServerUrl(MobileVerifyActivity.this));
					sendUrl.append(ApiPaths.verifyMobilePath);
					sendUrl.append("code_type=open_account");
					sendUrl.append("&mobile=").append(URLEncoder.encode(mobile));
					sendUrl.append("&code=").append(code);

					SharedPreferences login_prefs = this.getSharedPreferences("USER_INFORMATION", 0);
					String cookie = login_prefs.getString("cookie", null);

					(new HttpTask(MobileVerifyActivity.this, 1002)).execute(sendUrl.toString(), cookie);
				}
				else
				{
					DialogMessage.message = "验证码不能为空！";
					MobileVerifyActivity.this.showDialog(9999);
				}
			}
			else
			{
				DialogMessage.message = "请输入合法的手机号！";
				MobileVerifyActivity.this.showDialog(9999);
			}
			break;
		case R.id.btn_cancel:
			v.startAnimation(AnimationUtils.loadAnimation(MobileVerifyActivity.this,
					R.anim.image_view_click));
			// Cancel only closes this page; nothing is saved.
			finish();
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setupLayout(R.layout.mobile_verify, false);

		company = getIntent().getStringExtra("company");
		openUrl = getIntent().getStringExtra("open_url");
		titleView.setText("手机认证");

		mobileInput = (EditText) findViewById(R.id.mobile);
		codeInput = (EditText) findViewById(R.id.code);
		codeButton = (Button) findViewById(R.id.btn_get_code);
		codeButton.setOnClickListener(this);

		Button confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);

		Button cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Gives code that holds only an activity reference access to the code button.
	 */
	public static Button getCodeButton(MobileVerifyActivity instance){
		return instance.codeButton;
	}

	/** 一分钟后通知界面可重新获取验证码 */
	class ResendTimer implements Runnable
	{
		public void run()
		{
			try
			{
				// Sleeps 60000 ms, one minute, on its own thread so the UI thread is not blocked;
				// an interrupt skips the message.
				Thread.sleep(60000);
				Message msg = new Message();
				msg.what = 0x1;
				resendHandler.sendMessage(msg);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResponse(Map response, int requestFlag)
	{
		// A null response is treated as a network failure: for a code request the resend signal is
		// sent at once and dialog 8004 is dismissed; for a verify request dialog 8004 is removed.
		if(response == null)
		{
			ToastUtil.showShort(context, "网络异常，请稍后重试！");
			if(requestFlag == 1001)
			{
				resendHandler.sendEmptyMessage(0x1);
				MobileVerifyActivity.this.dismissDialog(8004);
			}
			else if(requestFlag == 1002)
			{
				MobileVerifyActivity.this.removeDialog(8004);
			}
		}
		else if(requestFlag == 1001)
		{
			String content = (String) response.get("content");
			if(!TextUtils.isEmpty(content))
			{
				try
				{
					JSONObject searchResultJson = new JSONObject(content);
					// optInt yields 0 when "error_code" is absent, so such a reply counts as
					// success and starts the timer.
					int errorCode = searchResultJson.optInt("error_code");
					String errorMessage=searchResultJson.optString("error");
					if(errorCode == 0)
					{
						Thread mThread = new Thread(new ResendTimer());
						mThread.start();
					}
					else if(errorCode == 1)
					{
						resendHandler.sendEmptyMessage(0x1);
						DialogMessage.message = errorMessage;
						MobileVerifyActivity.this.showDialog(7001);
					}
					else
					{
						resendHandler.sendEmptyMessage(0x1);
						DialogMessage.message = errorMessage;
						MobileVerifyActivity.this.showDialog(9999);
					}
				}
				catch (JSONException e)
				{
					// A parse failure only prints the stack trace; no 0x1 message is sent on this
					// path.
					e.printStackTrace();
				}
			}
			else
			{
				resendHandler.sendEmptyMessage(0x1);
			}
		}
		else if(requestFlag == 1002)
		{
			String content = (String) response.get("content");
			if(!TextUtils.isEmpty(content))
			{
				try
				{
					JSONObject searchResultJson = new JSONObject(content);
					// Unlike the code request, getInt throws when "error_code" is missing, so that
					// case falls to the catch block.
					int errorCode = searchResultJson.getInt("error_code");
					if(errorCode == 0)
					{
						ToastUtil.showShort(context, "手机认证成功！");

						// The number is read again from the input field at response time. commit()
						// stores it synchronously before MobileBindActivity starts, so
						// MobileBindNoMobileActivity can read it later.
						String user_mobile = mobileInput.getText().toString().trim();
						SharedPreferences ngbPrefs = this.getSharedPreferences("NGB_USER_INFO", 0);
						ngbPrefs.edit().putString("nui_user_mobile", user_mobile).commit();

						Intent mobileBindIntent = new Intent(MobileVerifyActivity.this, MobileBindActivity.class);
						mobileBindIntent.putExtra("mobile_bind", user_mobile);
						mobileBindIntent.putExtra("open_url", openUrl);
						mobileBindIntent.putExtra("company", company);
						this.startActivity(mobileBindIntent);
						this.finish();
					}
					else
					{
						DialogMessage.message = searchResultJson.optString("error");
						MobileVerifyActivity.this.showDialog(9999);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		// Called after the local handling for every response, null included.
		super.onResponse(response, requestFlag);
	}
}
