/*
 * Shows a top-up item passed in the intent and starts payment by one of two paths. Each path asks
 * the server for signed payment data for itemId and hands the reply to a payment library.
 * startSecurePayment sends task 1001 and startAlipayPayment sends task 1002; both need a stored
 * user name, and without one they show a login prompt. onResponse routes the reply by task id. A
 * "0~" prefix means success, "1~" carries a message for dialog 7001, and anything else carries a
 * message for dialog 9999. The progressDialog field holds at most one progress dialog, and the old
 * one is closed before a new one is stored.
 */
package com.zenlato.simustock;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.b.GmUrls;
import com.shengpay.SecurePaymentHelper;
import com.shengpay.smk.SMKHelper;

import java.util.Map;

public class TopUpActivity extends MyBaseActivity{

	private int itemId;
	private String content;
	private String gift;
	int cost;
	private ProgressDialog progressDialog = null;
	private boolean smkReady=false;
	/**
	 * This handler is passed to the payer on the task 1002 path.
	 */
	private Handler payHandler = new TopUpAlipayHandler(this);
	/**
	 * This handler is passed to SecurePaymentHelper.pay on the task 1001 path.
	 */
	private Handler payCallbackHandler = new TopUpResultHandler(this);
	
	// 去掉号码中的"-"
	static String restoreNumber(String phone){
		// For example, "010-1234-5678" becomes "01012345678"; a string without a dash is returned
		// unchanged.
		return phone.contains("-") ? phone.replace("-", "") : phone;
	}
	
	public static int getPayType(){
		// Always returns 2, whatever the state of the activity.
		return 2;
	}
	
	public final void startAlipayPayment(){
		SharedPreferences ud = getSharedPreferences("USER_INFORMATION", 0);
		String userName = ud.getString("user_name", null);
		if (userName!=null){
			StringBuffer sb = new StringBuffer().append(UrlBuilder.getServerUrl(this)).append(ApiPaths.ingotSignedDataPath);
			// item_id is appended directly after the path string, with no separator added here.
			sb.append("item_id=").append(this.itemId);
			String cookie = ud.getString("cookie", null);
			// Task id 1002 sends the reply to the second branch of onResponse; the stored cookie
			// goes with the request and may be null.
			new HttpTask(this, 1002).execute(sb.toString(), cookie);
		}else{			
			com.zenlato.constants.DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}
	}
	
	@Override
	public final void onResponse(Map data, int taskID) {
		// A null map is treated as a network failure, and only a short toast is shown.
		if (data == null){
			com.zenlato.util.ToastUtil.showShort(this, "网络异常，请稍后重试！");
			return;
		}
		if (taskID == 1001){
			String content = (String)data.get("content");
			String result = "服务器返回结果：" + content;
			if (content!=null){
				if (content.startsWith("0~")){
					// The text after the first "~" is passed on, so "0~abc" yields "abc".
					String params = content.substring(content.indexOf("~")+1);
					// The presence check runs until it first succeeds, and after that smkReady
					// skips it; while it fails, the response is dropped with no message.
					if (!this.smkReady){
						if (!SMKHelper.getInstance(this).detectSmkExist()){
							return;
						}else{
							this.smkReady = true;
						}
					}
					try {
						boolean rs = new SecurePaymentHelper().pay(params,this.payCallbackHandler,1,this);
						// Only when pay returns true is the old progress dialog closed and a new
						// one stored.
						if (rs){
							this.hideProgress();
							this.progressDialog = com.alipay.android.a_2.a(this, "准备支付，请稍后...");
						}
					} catch (Exception ex) {
						Toast.makeText(this, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
					}

				} else if (content.startsWith("1~")) {
					com.zenlato.constants.DialogMessage.message = content.substring(content.indexOf("~")+1);
					showDialog(7001);
				} else {
					// With no "~", indexOf returns -1 and the +1 makes the start index 0, so the
					// whole content becomes the message: "error" stays "error".
					com.zenlato.constants.DialogMessage.message = content.substring(content.indexOf("~")+1);
					showDialog(9999);
				}
			}
		}else if (taskID == 1002){
			String content = (String)data.get("content");
			if (content!=null){
				if (content.startsWith("0~")){
					String params = content.substring(content.indexOf("~")+1);
					// The boolean returned here gates the whole payment attempt; when it is false,
					// nothing is shown to the user.
					if (new com.alipay.android.c(this).a())
					{
						try {
							String resultText = "最后结果:" + params;
							com.alipay.android.h payer = new com.alipay.android.h();
							boolean rs = payer.a(params, this.payHandler, this);
							if (rs){
								this.dismissProgress();
								this.progressDialog = com.alipay.android.a_2.a(this, "正在支付");
							}
						} catch (Exception ex) {
							Toast.makeText(this, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
						}
					}
				} else if (content.startsWith("1~")) {
					com.zenlato.constants.DialogMessage.message = content.substring(content.indexOf("~")+1);
					showDialog(7001);
				} else {
					com.zenlato.constants.DialogMessage.message = content.substring(content.indexOf("~")+1);
					showDialog(9999);
				}
			}
		}
	}
	
	public final void startSecurePayment(){
		SharedPreferences ud = getSharedPreferences("USER_INFORMATION", 0);
		String userName = ud.getString("user_name", null);
		if (userName!=null){
			StringBuffer sb = new StringBuffer().append(UrlBuilder.getServerUrl(this)).append(GmUrls.ingotSignedDataShengpayPath);
			sb.append("item_id=").append(this.itemId);
			String cookie = ud.getString("cookie", null);
			// Task id 1001 sends the reply to the first branch of onResponse.
			new HttpTask(this, 1001).execute(sb.toString(), cookie);
		}else{			
			com.zenlato.constants.DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}
	}
	
	/**
	 * Setting the field to null after dismiss makes a repeated call do nothing; any exception from
	 * dismiss is printed and swallowed.
	 */
	final void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Takes the same steps as dismissProgress and is the variant called on the task 1001 path.
	 */
	final void hideProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.top_up, R.layout.title_base_home_text);
		titleView.setText("充值");
		Intent intent = getIntent();
		// Missing extras fall back to -1 for item_id and 0 for cost.
		this.itemId = intent.getIntExtra("item_id", -1);
		this.content = intent.getStringExtra("content");
		this.gift = intent.getStringExtra("gift");
		this.cost = intent.getIntExtra("cost", 0);
		TextView contentView = (TextView)findViewById(R.id.content);
		TextView giftView = (TextView)findViewById(R.id.gift);
		TextView costView = (TextView)findViewById(R.id.cost);
		contentView.setText("星河充值：" + this.content);
		giftView.setText(this.gift);
		costView.setText("支付金额："+cost+" 元");
		SharedPreferences sp = getSharedPreferences("INIT_DATA", 0);
		// charge_phone is a comma-separated list read from INIT_DATA, with a built-in value used
		// when the key is absent.
		String[] chargePhones = sp.getString("charge_phone","12345678901").split(",");
		// The service contact string goes through PhoneCodec.decode before it is shown.
		String qq = com.zenlato.simustock.stat.PhoneCodec.decode(sp.getString("charge_service_qq","123456789"));
		TextView chargeQQView = (TextView)findViewById(R.id.charge_service_qq);
		chargeQQView.setText(qq);
		Button serverPhoneOneView = (Button)findViewById(R.id.server_phone1);
		Button serverPhoneTwoView = (Button)findViewById(R.id.server_phone2);
		// With two or more numbers, two buttons show the first two entries; with one number, the
		// second button is hidden but keeps its space.
		if (chargePhones.length>1){
			serverPhoneOneView.setVisibility(View.VISIBLE);
			serverPhoneTwoView.setVisibility(View.VISIBLE);
			serverPhoneOneView.setText(chargePhones[0]);
			serverPhoneOneView.setOnClickListener(new TopUpCallClickListener(this,chargePhones));
			serverPhoneTwoView.setText(chargePhones[1]);
			serverPhoneTwoView.setOnClickListener(new TopUpCallSecondClickListener(this,chargePhones));
		}else{
			serverPhoneOneView.setVisibility(View.VISIBLE);
			serverPhoneTwoView.setVisibility(View.INVISIBLE);
			serverPhoneOneView.setText(chargePhones[0]);
			serverPhoneOneView.setOnClickListener(new TopUpCallFirstClickListener(this,chargePhones));
		}
		Button payByAppView = (Button)findViewById(R.id.pay_app);
		Button payByShengpayView = (Button)findViewById(R.id.pay_sft);
		// pay_app and pay_sft each get their own listener, and each listener receives this
		// activity.
		payByAppView.setOnClickListener(new TopUpPaymentClickListener(this));
		payByShengpayView.setOnClickListener(new TopUpClickListener(this));
	}
}
