/*
 * Shows one shop item and buys it. onCreate requests the item's details as request 1003 and wires
 * the quantity, payment and button listeners. The 1003 reply is parsed into the toolInfo map and
 * fills the views. buyTool then sends a purchase as request 1001, built from toolInfo, the
 * quantity field and payPrice. A successful purchase reply returns RESULT_OK with "buySuccess" and
 * closes the screen.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.HttpTask;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.simustock.b.GmUrls;
import com.zenlato.simustock.stat.StatsTracker;
import com.zenlato.simustock.stat.ToolResources;
import com.zenlato.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ShopToolDetailActivity extends MyBaseActivity {

	TextView toolNameView;
	private TextView toolDetailView;
	private TextView toolPriceView;
	private TextView helpLink;
	private TextView numMinusView;
	private TextView numPlusView;
	private ImageView toolIcon;
	private RadioButton goldBeanRadio;
	private RadioButton goldIngotRadio;
	
	private Button confirmBuyButton;
	
	/**
	 * Null until a 1003 reply is parsed; buyTool and dialog 102 read "toolId" and "toolName" from
	 * it, so both need the details loaded first.
	 */
	Map toolInfo;
	
	EditText buyNumInput;
	EditText buyPriceInput;
	
	RadioGroup payMethodGroup;
	
	ImageView unitImage;
	
	/**
	 * Sent as the "pay" query value by buyTool, exactly as it stands when buyTool is called.
	 */
	String payPrice;
	
	// 已登录时发送购买请求，否则提示登录
	static void buyTool(ShopToolDetailActivity activity) {
		SharedPreferences sp = activity.getSharedPreferences("USER_INFORMATION", 0);
		if (sp.getString("user_name", null) != null) {
			StringBuffer url = new StringBuffer().append(UrlBuilder.getServerUrl(activity)).append(ApiPaths.buyPropsPath)
					.append("prop_type=").append((String) activity.toolInfo.get("toolId")).append("&num=")
					.append(activity.buyNumInput.getText()).append("&pay=").append(activity.payPrice);
			String cookie = sp.getString("cookie", null);
			new HttpTask(activity, 1001).execute(new String[] { url.toString(), cookie });
		} else {
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);
		}
	}
	
	/**
	 * Replies have the form "code~text", and the text after the first "~" is used. Codes 4 and 5
	 * put the text into the dialogMessage field for dialogs 6005 and 6004. Code 1 and any unknown
	 * code use the static DialogMessage.message for dialogs 7001 and 9999.
	 */
	@Override
	public final void onResponse(Map data, int requestId) {
		if (null == data) {
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
		} else if (requestId == 1001) {// 购买道具
			String result = (String) data.get("content");
			if (null != result) {
				if (result.startsWith("0~")) {
					// The stats event uses the current title, which the 1003 reply set to the tool
					// name, and is recorded before the result is set and the activity finishes.
					StatsTracker.trackEvent2("商城", "道具购买事件", titleView.getText() + "购买成功");
					ToastUtil.showLong(this, result.substring(result.indexOf("~") + 1));
					setResult(RESULT_OK, new Intent().putExtra("buySuccess", true));
					finish();
				} else if (result.startsWith("1~")) {
					DialogMessage.message = result.substring(result.indexOf("~") + 1);
					showDialog(7001);
				} else if (result.startsWith("4~")) {
					dialogMessage = result.substring(result.indexOf("~") + 1);
					showDialog(6005);
				} else if (result.startsWith("5~")) {
					dialogMessage = result.substring(result.indexOf("~") + 1);
					showDialog(6004);
				} else {// 其他错误
					DialogMessage.message = result.substring(result.indexOf("~") + 1);
					showDialog(9999);
				}
			}
		} else if (requestId == 1002) {
			// Request 1002 replies are handled exactly like 1001 replies.
			String result = (String) data.get("content");
			if (null != result) {
				if (result.startsWith("0~")) {
					StatsTracker.trackEvent2("商城", "道具购买事件", titleView.getText() + "购买成功");
					ToastUtil.showLong(this, result.substring(result.indexOf("~") + 1));
					setResult(RESULT_OK, new Intent().putExtra("buySuccess", true));
					finish();
				} else if (result.startsWith("1~")) {
					DialogMessage.message = result.substring(result.indexOf("~") + 1);
					showDialog(7001);
				} else if (result.startsWith("4~")) {
					dialogMessage = result.substring(result.indexOf("~") + 1);
					showDialog(6005);
				} else if (result.startsWith("5~")) {
					dialogMessage = result.substring(result.indexOf("~") + 1);
					showDialog(6004);
				} else {// 其他错误
					DialogMessage.message = result.substring(result.indexOf("~") + 1);
					showDialog(9999);
				}
			}
		} else if (requestId == 1003) {// 查询单个道具信息
			String result = (String) data.get("content");
			if (null != result) {
				if (result.startsWith("0~")) {// 查询成功
					// The payload is "_"-separated: id, name, ingot price, permission type, then a
					// Y/N flag for bean payment. "t1_Name_5_vip_Y" gives goldIngotValue "5" and
					// goldBeanValue "500", because the bean price is the ingot string with "00"
					// appended, that is 100 times the ingot price.
					String propInfo = result.substring(result.indexOf("~") + 1);
					Map map = new HashMap();
					if (propInfo != null && !"".equals(propInfo)) {
						String[] temp = propInfo.split("_");
						int toolIconId = ToolResources.getToolIcon(temp[0]);
						map.put("toolId", temp[0]);
						map.put("toolName", temp[1]);
						map.put("toolIconId", "" + toolIconId);
						map.put("permTypeId", temp[3]);
						map.put("goldIngotValue", temp[2]);
						if ("Y".equals(temp[4])) {// 金豆+元宝
							map.put("goldBeanValue", temp[2] + "00");
						} else if ("N".equals(temp[4])) {// 元宝
							map.put("goldBeanValue", "0");
						}
						// An ingot price of "0" marks the item as not for sale. A bean value of
						// "0" shows the ingot price alone. Otherwise both prices show, such as 5元宝
						// or 500金豆.
						if ("0".equals(temp[2])) {
							map.put("priceDesc",
									"<font color=\"#ffff00\" >非卖品</font>");
						} else if ("0".equals(map.get("goldBeanValue"))) {
							map.put("priceDesc",
									"<font color=\"#ffff00\" >" + temp[2]
											+ "元宝</font>");
						} else {
							map.put("priceDesc",
									"<font color=\"#ffff00\" >" + temp[2]
											+ "元宝</font><font color=\"#FFFFFF\">或</font><font color=\"#ffff00\" >"
											+ map.get("goldBeanValue")
											+ "金豆</font>");
						}
					}
					// An empty payload leaves the map empty; the screen keeps its previous state
					// and only a network-error toast appears.
					if (map.isEmpty()) {
						ToastUtil.showShort(this, "网络异常，请稍后重试！");
						return;
					}
					this.toolInfo = map;
					titleView.setText((String) toolInfo.get("toolName"));
					// Only the "vip" permission type shows the underlined help link. Other types
					// hide it with INVISIBLE, so its space in the layout stays.
					if ("vip".equals((String)toolInfo.get("permTypeId"))) {
						helpLink.setVisibility(View.VISIBLE);
						helpLink.setText(Html
								.fromHtml("<u>VIP特权详情>></u>"));
						helpLink.setOnClickListener(new VipHelpClickListener(this));
					} else {
						helpLink.setVisibility(View.INVISIBLE);
					}
					// Setting the quantity to 1 passes through the BuyNumWatcher attached in
					// onCreate, as any text change does.
					buyNumInput.setText("1");
					toolIcon.setImageDrawable(getResources().getDrawable(Integer
							.parseInt((String) toolInfo.get("toolIconId"))));
					toolNameView.setText((String) toolInfo.get("toolName"));
					toolDetailView.setText(ToolResources.loadToolText(this, (String)toolInfo.get("toolId")));
					toolPriceView.setText(Html.fromHtml((String) toolInfo
							.get("priceDesc")));
					// Ingot payment is preselected on every load. The bean option is hidden when
					// the bean value is "0", and the buy button is disabled when the ingot price
					// is "0".
					goldIngotRadio.setChecked(true);
					if ("0".equals(toolInfo.get("goldBeanValue"))) {
						goldBeanRadio.setVisibility(View.INVISIBLE);
					} else {
						goldBeanRadio.setVisibility(View.VISIBLE);
					}
					if ("0".equals(toolInfo.get("goldIngotValue"))) {
						confirmBuyButton.setEnabled(false);
					} else {
						confirmBuyButton.setEnabled(true);
					}
				} else {// 其他错误
					DialogMessage.message = result.substring(result.indexOf("~") + 1);
					showDialog(9999);
				}
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// The question is built from the current quantity text and toolInfo's name. The dialog is
		// shown before its texts are set, and its buttons lead to DialogConfirmListener and
		// DialogCancelListener2.
		case 102:// 确认购买对话框
			StringBuffer text = new StringBuffer();
			text.append("您确认购买").append(buyNumInput.getText().toString())
					.append("个").append((String) toolInfo.get("toolName"))
					.append("吗？");
			ConfirmDialog tool_buy_confirm_dialog = new ConfirmDialog(
					context, ConfirmDialog.STYLE_DOUBLE);
			dialog = tool_buy_confirm_dialog;
			tool_buy_confirm_dialog.show();
			tool_buy_confirm_dialog.setTitleText("提示").setMessage(text.toString())
					.setPositiveText("是").setNegativeText("否");
			tool_buy_confirm_dialog.getPositiveButton().setOnClickListener(
					new DialogConfirmListener(this));
			tool_buy_confirm_dialog.getNegativeButton().setOnClickListener(
					new DialogCancelListener2(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The details request goes out before the layout exists; the 1003 handler writes to the
		// views looked up below, so those lookups must be finished before the reply is handled.
		final String toolId = getIntent().getStringExtra("toolId");
		
		SharedPreferences sp = this.getSharedPreferences("USER_INFORMATION", 0);
		String cookie = sp.getString("cookie", null);
		StringBuffer url = new StringBuffer();
		url.append(UrlBuilder.getServerUrl(this))
				.append(GmUrls.singlePropTypePath).append("prop_type=").append(toolId);
		new HttpTask(this,
				1003).execute(new String[] { url.toString(), cookie });
		
		setupLayout(R.layout.shop_tool_detail, R.layout.title_base_home_text);
		
		toolIcon = (ImageView)findViewById(R.id.tool_icon);
		toolNameView = (TextView) findViewById(R.id.tool_name);
		toolDetailView = (TextView) findViewById(R.id.tool_detail);
		toolPriceView = (TextView) findViewById(R.id.tool_price);
		helpLink = (TextView)findViewById(R.id.help_link);
		
		payMethodGroup = ((RadioGroup)findViewById(R.id.pay_method));
		goldBeanRadio = (RadioButton)findViewById(R.id.radio_gold_bean);
		goldIngotRadio = (RadioButton)findViewById(R.id.radio_gold_ingot);
		
		buyNumInput = (EditText)findViewById(R.id.buy_num);
		numMinusView = (TextView)findViewById(R.id.num_minus);
		numPlusView = (TextView)findViewById(R.id.num_plus);
		buyPriceInput = (EditText)findViewById(R.id.buy_price);
		unitImage = (ImageView)findViewById(R.id.unit_img);
		
		buyNumInput.addTextChangedListener(new BuyNumWatcher(this));
		payMethodGroup.setOnCheckedChangeListener(new PayMethodListener(this));
		numMinusView.setOnClickListener(new NumMinusClickListener(this));
		numPlusView.setOnClickListener(new NumPlusClickListener(this));
		
		confirmBuyButton = (Button) findViewById(R.id.confirm_buy);
		confirmBuyButton.setOnClickListener(new ConfirmBuyClickListener(this));
		Button cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CancelClickListener2(this));

		// The base onCreate runs only after setupLayout and every listener are in place.
		super.onCreate(savedInstanceState);
	}

}
