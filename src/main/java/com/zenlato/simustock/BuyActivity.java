/*
 * Runs the buy screen of a stock-trading simulation: it shows a short quote and ten levels of sell
 * and buy prices for the symbol passed in the Intent, loads the user's available money, checks a
 * buy amount and sends the order. Requests go out through HttpTask and come back to onResponse
 * keyed by task id: 401 for available money, 402 for the order result and 1001 for the share
 * report. validateOrder builds the text for confirmation dialog 101, and confirmBuy checks trading
 * hours before submitBuyOrder. After a successful order the code may post to Tencent Weibo and/or
 * Sina Weibo before opening the personal trading center, with the sync flags and rewardScoreTime
 * carrying that state across callbacks. While the screen is resumed, a Timer refreshes the quote
 * every five seconds.
 */
package com.zenlato.simustock;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlato.common.CustomDialog;
import com.zenlato.constants.DialogMessage;
import com.zenlato.entity.QuoteColors;
import com.zenlato.entity.QuoteData;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.repeat.TradingHours;
import com.zenlato.simustock.bullman.TradeRecordFragment;
import com.zenlato.simustock.stat.SocialAuthStore;
import com.zenlato.util.ChineseUnitFormatter;
import com.zenlato.util.ColorUtil;
import com.zenlato.util.NumberUtil;
import com.zenlato.util.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Timer;

/**
 * 买入操作类
 */
public class BuyActivity extends MyBaseActivity {
	/**
	 * Ten rows of the order-book grid: indexes 0-4 hold sell levels 5 down to 1, and indexes 5-9
	 * hold buy levels 5 down to 1, matching valueLabels and the order used in updateQuotation.
	 */
	private static int[] layoutIds=new int[] { R.id.layout1, R.id.layout2,	R.id.layout3, R.id.layout4, R.id.layout5, 
		R.id.layout6, R.id.layout7, R.id.layout8, R.id.layout9, R.id.layout10 };
	/**
	 * Three columns per row: column 0 gets the fixed label once in onCreate, column 1 the price
	 * and column 2 the volume.
	 */
	private static int[] valueIds = new int[] { R.id.tv1, R.id.tv2, R.id.tv3 };
	/**
	 * Position 0 means the latest price (method "L"); any other position means a user-entered
	 * price (method "S").
	 */
	static final String[] priceTypes = new String[] { "最新价格", "指定价格"}; 
	
	private static final String[] quantityRatioLabels = new String[] { "全部", "1/2", "1/3", "1/4", "1/8", "1/10"}; 
	/**
	 * Static and shared by every instance; buyNumberAdapter wraps this same array, and
	 * updateQuantityOptions rewrites its entries in place.
	 */
	private static String[] quantityOptions = new String[quantityRatioLabels.length];
	/**
	 * Index-aligned with quantityRatioLabels, so entry i divides the available money for label i,
	 * e.g. index 1 is "1/2" with divisor 2.
	 */
	static final int[] quantityDivisors = new int[] { 1, 2, 3, 4, 8, 10};
	//下单价格（保留两位小数）
	String orderPrice;
	/**
	 * Holds "L" or "S" once validateOrder accepts an order, and is sent as price_method.
	 */
	String priceMethod;
	//从UI界面读取到的用户输入的数量
	String orderVolume;
	/**
	 * Built by validateOrder and shown in dialog 101.
	 */
	String confirmMessage;
	/*
	 * 买入“股票代码”从Intent中传来，TextView一旦赋值，就成为只读
	 */
	private TextView stockCodeView;
	/*
	 * 买入“股票名称”从Intent中传来
	 */
	private TextView stockNameView;

	private LinearLayout shortQuotationLayout ;
	
	/*
	 * 可用资金由HTTP请求从服务器实时获取
	 */
	private TextView leftMoneyView;
	TextView lastPriceView, changeView, changePercentView;
	TextView todayOpenView;
	TextView preCloseView; 
	TextView todayHighView;
	TextView todayLowView; 
	TextView volumeView;
	TextView turnoverView;
	EditText buyNumberInput;
	Spinner buyNumberTypeSpinner;
	Spinner offerMethodSpinner;
	EditText customPriceInput;
	private Button confirmButton;
	double leftMoney;	
	/*
	 * 最大可买股票数量是根据“最新价格”和可用资金计算出来的
	 */
	TextView numberCanBuyView;
	
	/**
	 * Whether the user chose to share the order to Sina or Tencent Weibo; onResponse uses them
	 * after a successful order, and they are saved and restored with the instance state.
	 */
	boolean syncSina=false, syncTencent = false;
	private RequestListener statusListener = new BuyWeiboRequestListener(this);
	IUiListener tencentListener = new BuyTencentLoginListener(this);
	/*
	 * 分享到微博的内容
	 */
	private String weiboMessage;
	/**
	 * Counts Sina shares that follow a Tencent reward report when both sync flags are set; it lets
	 * the 1001 handler move on to Sina once, then leave on the next report.
	 */
	private int rewardScoreTime=0;
	Oauth2AccessToken sinaToken;
	private WeiboAuth weiboAuth;
	private SsoHandler ssoHandler;
	/*
	 * 从Intent中获取的股票名称和股票代码
	 */
	String stockName,symbol;
	Tencent mTencent;
	/**
	 * Stays 0 until a 401 response arrives with a known currentPrice; validateOrder rejects any
	 * quantity above it.
	 */
	int maxBuyNumber=0;
	private LinearLayout[] layouts = new LinearLayout[layoutIds.length];
	TextView[][] valueViews = new TextView[layoutIds.length][valueIds.length];
	private String[] valueLabels = new String[] { "卖5","卖4","卖3","卖2","卖1","买5","买4","买3","买2","买1" };
	Handler handler = new Handler();
	private BuyRefreshTimerTask pollTask;
	private Timer timer = new Timer();
	/**
	 * Guarded by synchronized accessors because the Timer thread reads it through refreshQuote.
	 */
	private boolean busy=false;
	/**
	 * 最新价格
	 */
	String currentPrice;
	/*
	 * 带单位的下单价格，用于分享内容
	 */
	String unitPriceText;
	
	/**
	 * 校验用户输入的价格和数量，通过后弹出买入确认对话框
	 */
	static void validateOrder(BuyActivity activity) {
		// Spinner position 0 selects the latest price, so the order carries method "L"; any other
		// position gives "S".
		String method = activity.offerMethodSpinner.getSelectedItemPosition() == 0 ? "L" : "S";
		String customPrice = activity.customPriceInput.getText().toString();
		String volume = activity.buyNumberInput.getText().toString();
		// With an empty volume field the method returns without a message or dialog.
		if (volume != null && !"".equals(volume)) {
			// The chosen price is formatted to two decimals, e.g. a custom price of "12.3" becomes
			// "12.30"; with method "L" it formats currentPrice instead.
			String price = String.format("%.2f", Float.valueOf(NumberUtil.toFloat(
					activity.offerMethodSpinner.getSelectedItemPosition() == 0 ? activity.currentPrice : customPrice)));
			int quantity;
			try {
				quantity = Integer.parseInt(volume);
			} catch (NumberFormatException e) {
				DialogMessage.message = "买入数量必须小于最大可买数量！";
				activity.showDialog(9999);
				return;
			}
			// Checks run in this order, so only the first failure is reported: with maxBuyNumber
			// 800, 850 fails the maximum check, and 750 passes it but fails the 100-share lot
			// check.
			if (quantity <= 0) {
				DialogMessage.message = "股票数量不能为0！";
				activity.showDialog(9999);
			} else if (quantity > activity.maxBuyNumber) {
				DialogMessage.message = "买入数量必须小于最大可买数量！";
				activity.showDialog(9999);
			} else if (quantity % 100 != 0) {
				DialogMessage.message = "股票数量必须是100的整数倍！";
				activity.showDialog(9999);
			} else {
				// The order fields are stored only when every check passes, so submitBuyOrder
				// always sends the values the user confirmed.
				activity.priceMethod = method;
				activity.orderPrice = price;
				activity.orderVolume = volume;
				String priceText = "L".equals(activity.priceMethod) ? "【最新价格】"
						: "每股" + activity.orderPrice + "元";
				// Always holds the numeric price, even for method "L"; dialog 101 uses it in the
				// share message.
				activity.unitPriceText = activity.orderPrice + "元";
				StringBuffer sb = new StringBuffer();
				sb.append("您确定以").append(priceText).append("买入").append(activity.orderVolume)
						.append("股 【").append(activity.stockName).append("】吗？   ");
				SharedPreferences sp = activity.getSharedPreferences("USER_SETTING", MODE_PRIVATE);
				int shownTimes = sp.getInt("msg_first_buy", 0);
				//前三次买入时提醒当日买入不能当日卖出
				if (shownTimes < 3) {
					sb.append("（提醒：依据沪深交易规则，当日买入的股票须等到下一个交易日才能卖出！） ");
					SharedPreferences.Editor editor = sp.edit();
					shownTimes++;
					editor.putInt("msg_first_buy", shownTimes);
					editor.commit();
				}
				activity.confirmMessage = sb.toString();
				// Dialog 101 reads confirmMessage, so it has to be set before this call.
				activity.showDialog(101);
			}
		}
	}
	
	/**
	 * 用行情数据刷新简要行情和五档买卖盘
	 */
	static void updateQuotation(BuyActivity activity, QuoteData quote) {
		// Each field is set as text, and its matching color string from QuoteColors is parsed
		// through ColorUtil.
		QuoteColors colors = quote.getColors();
		activity.lastPriceView.setText(quote.getLastPrice());
		activity.lastPriceView.setTextColor(ColorUtil.parseColor(colors.getLastPriceColor()));
		activity.changeView.setTextColor(ColorUtil.parseColor(colors.getChangeColor()));
		activity.changeView.setText(quote.getChange());
		activity.changePercentView.setTextColor(ColorUtil.parseColor(colors.getChangePercentColor()));
		activity.changePercentView.setText("  " + quote.getChangePercent() + "%");
		activity.todayOpenView.setText(quote.getOpen());
		activity.todayOpenView.setTextColor(ColorUtil.parseColor(colors.getOpenColor()));
		activity.preCloseView.setText(quote.getPreClose());
		activity.preCloseView.setTextColor(ColorUtil.parseColor(colors.getPreCloseColor()));
		activity.todayHighView.setText(quote.getHigh());
		activity.todayHighView.setTextColor(ColorUtil.parseColor(colors.getHighColor()));
		activity.todayLowView.setText(quote.getLow());
		activity.todayLowView.setTextColor(ColorUtil.parseColor(colors.getLowColor()));
		activity.volumeView.setText(ChineseUnitFormatter.format(quote.getVolume()));
		activity.volumeView.setTextColor(ColorUtil.parseColor(colors.getVolumeColor()));
		activity.turnoverView.setText(ChineseUnitFormatter.format2(quote.getTurnover()));
		activity.turnoverView.setTextColor(ColorUtil.parseColor(colors.getTurnoverColor()));
		// Row indexes follow layoutIds: 0-4 are sell levels 5 to 1 and 5-9 are buy levels 5 to 1.
		// Column 1 holds prices and column 2 holds volumes.
		activity.valueViews[0][1].setText(quote.getSell5Price());
		activity.valueViews[1][1].setText(quote.getSell4Price());
		activity.valueViews[2][1].setText(quote.getSell3Price());
		activity.valueViews[3][1].setText(quote.getSell2Price());
		activity.valueViews[4][1].setText(quote.getSell1Price());
		activity.valueViews[5][1].setText(quote.getBuy5Price());
		activity.valueViews[6][1].setText(quote.getBuy4Price());
		activity.valueViews[7][1].setText(quote.getBuy3Price());
		activity.valueViews[8][1].setText(quote.getBuy2Price());
		activity.valueViews[9][1].setText(quote.getBuy1Price());
		activity.valueViews[0][2].setText(quote.getSell5Volume());
		activity.valueViews[1][2].setText(quote.getSell4Volume());
		activity.valueViews[2][2].setText(quote.getSell3Volume());
		activity.valueViews[3][2].setText(quote.getSell2Volume());
		activity.valueViews[4][2].setText(quote.getSell1Volume());
		activity.valueViews[5][2].setText(quote.getBuy5Volume());
		activity.valueViews[6][2].setText(quote.getBuy4Volume());
		activity.valueViews[7][2].setText(quote.getBuy3Volume());
		activity.valueViews[8][2].setText(quote.getBuy2Volume());
		activity.valueViews[9][2].setText(quote.getBuy1Volume());
		activity.valueViews[0][1].setTextColor(ColorUtil.parseColor(colors.getSell5PriceColor()));
		activity.valueViews[1][1].setTextColor(ColorUtil.parseColor(colors.getSell4PriceColor()));
		activity.valueViews[2][1].setTextColor(ColorUtil.parseColor(colors.getSell3PriceColor()));
		activity.valueViews[3][1].setTextColor(ColorUtil.parseColor(colors.getSell2PriceColor()));
		activity.valueViews[4][1].setTextColor(ColorUtil.parseColor(colors.getSell1PriceColor()));
		activity.valueViews[5][1].setTextColor(ColorUtil.parseColor(colors.getBuy5PriceColor()));
		activity.valueViews[6][1].setTextColor(ColorUtil.parseColor(colors.getBuy4PriceColor()));
		activity.valueViews[7][1].setTextColor(ColorUtil.parseColor(colors.getBuy3PriceColor()));
		activity.valueViews[8][1].setTextColor(ColorUtil.parseColor(colors.getBuy2PriceColor()));
		activity.valueViews[9][1].setTextColor(ColorUtil.parseColor(colors.getBuy1PriceColor()));
		activity.valueViews[0][2].setTextColor(ColorUtil.parseColor(colors.getSell5VolumeColor()));
		activity.valueViews[1][2].setTextColor(ColorUtil.parseColor(colors.getSell4VolumeColor()));
		activity.valueViews[2][2].setTextColor(ColorUtil.parseColor(colors.getSell3VolumeColor()));
		activity.valueViews[3][2].setTextColor(ColorUtil.parseColor(colors.getSell2VolumeColor()));
		activity.valueViews[4][2].setTextColor(ColorUtil.parseColor(colors.getSell1VolumeColor()));
		activity.valueViews[5][2].setTextColor(ColorUtil.parseColor(colors.getBuy5VolumeColor()));
		activity.valueViews[6][2].setTextColor(ColorUtil.parseColor(colors.getBuy4VolumeColor()));
		activity.valueViews[7][2].setTextColor(ColorUtil.parseColor(colors.getBuy3VolumeColor()));
		activity.valueViews[8][2].setTextColor(ColorUtil.parseColor(colors.getBuy2VolumeColor()));
		activity.valueViews[9][2].setTextColor(ColorUtil.parseColor(colors.getBuy1VolumeColor()));
	}
	
	/**
	 * Paired with the synchronized isBusy, so the flag is read and written under the activity's
	 * lock from both the UI and Timer threads.
	 */
	final synchronized void setBusy(boolean busy) {
		this.busy = busy;
	}

	@Override
	public final void onResponse(Map data, int httpResponseTaskId) {
		// A 401 content of the form "0~a_12345.6" keeps the text after the first "~", splits it on
		// "_" and parses element 1, giving leftMoney 12345.6. A "1~" prefix shows dialog 7001 with
		// the message, and any other prefix shows dialog 9999.
		if(httpResponseTaskId==401){
			if(data != null){
				String content = (String) data.get("content");
				if(content != null && content.startsWith("0~")){
					String[] tmp = content.substring(content.indexOf("~")+1).split("_");
					leftMoney = Double.parseDouble(tmp[1]);
				}else if(content != null && content.startsWith("1~")){
					DialogMessage.message=content.substring(content.indexOf("~")+1);
					showDialog(7001);
				}else if(content != null){
					DialogMessage.message=content.substring(content.indexOf("~")+1);
					showDialog(9999);
				}
			}
			// These steps also run when data is null, so the spinner labels and money display are
			// refreshed from whatever leftMoney already holds.
			updateQuantityOptions();
			leftMoneyView.setText(String.valueOf(leftMoney));
			//A股交易最小单位为1手（100股），所以最大可买数量只取100的整数倍
			if(currentPrice != null && !"".equals(currentPrice)){
				// Example: leftMoney 10000 at price 12.34 gives 810.37 shares; dividing by 100
				// gives 8.10, the int cast truncates it to 8, and multiplying by 100 gives 800.
				maxBuyNumber = (int)((leftMoney/Double.parseDouble(currentPrice))/100)*100;
				numberCanBuyView.setText(String.valueOf(maxBuyNumber));
				//选中“全部”并填入最大可买数量
				buyNumberTypeSpinner.setSelection(0);
				buyNumberInput.setText(String.valueOf(maxBuyNumber));
			}
		} else if(httpResponseTaskId==402){
			if(data==null) {
				ToastUtil.showShort(BuyActivity.this, "网络异常，请稍后重试！");
			}else {
				String content = (String) data.get("content");
				if(content != null){
					// Content is split on "~": element 0 is the status code and element 1, if
					// present, is the message. Any text after a second "~" is dropped.
					String[] tmp = content.split("~");
					String msg = "";
					if (tmp.length>1)  msg = tmp[1];
					if("0".equals(tmp[0])) {
						//交易成功(下单成功)
						ToastUtil.showShort(this,msg);
						//如果用户没有选择分享到微薄，则跳转到交易主页
						if(!syncSina && !syncTencent) {
							openPersonalCenter();
						}else {
							// With both flags set, Tencent goes first; the later 1001 response
							// handler then moves on to Sina.
							if(syncSina && syncTencent) {
								//两者都选，先分享到腾讯微博，再分享到新浪微薄
								if(mTencent.isSessionValid()) {
									shareToTencentWeibo();
								}else {
									// When the Tencent session is not valid, the share is handed
									// to tencentListener through a login instead of being sent
									// now.
									mTencent.login(BuyActivity.this, "all", tencentListener);
								}
							}else {
								if(syncTencent && !syncSina) {
									if(mTencent.isSessionValid()) {
										shareToTencentWeibo();
									}else {
										mTencent.login(BuyActivity.this, "all", tencentListener);
									}									
								}else if(!syncTencent && syncSina){
									// A missing or expired Sina token triggers SSO authorization;
									// otherwise the status is posted right away.
									if(sinaToken==null || !sinaToken.isSessionValid()) {
										authorizeSinaWeibo();
									}else {
										shareToSinaWeibo();										
									}
								}
							}
						}
					}else if("1".equals(tmp[0])) {
						DialogMessage.message=msg;
						showDialog(7001);
					}else {
						DialogMessage.message=msg;
						showDialog(9999);
					}
				}
			}
		}else if(httpResponseTaskId==1001) {
			// Only a "0~" reply with a non-empty message is shown as a toast; the next step runs
			// whatever the reply was.
			if(data!=null) {
				String content = (String) data.get("content");
				if(content != null && content.startsWith("0~")){
					String msg = content.substring(content.indexOf("~")+1);
					if(msg !=null && msg.length()>0) {
						ToastUtil.showLong(this, msg);
					}
				}
			}
			//新浪和腾讯都选时，腾讯分享奖励之后再分享到新浪（只做一次），否则跳转到个人首页（个人交易中心）
			if(!syncSina || !syncTencent || rewardScoreTime==1) {
				openPersonalCenter();
			}else {
				rewardScoreTime++;
				if(sinaToken==null || !sinaToken.isSessionValid()) {
					authorizeSinaWeibo();
				}else {
					shareToSinaWeibo();										
				}
			}
		}
	}
	
	final void submitBuyOrder() {
		StringBuffer sb = new StringBuffer();
		// The query parameters are appended straight after the server URL and addOrderPath, and
		// direction is always "B" on this screen.
		sb.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.addOrderPath);
		SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		sb.append("price_method=").append(URLEncoder.encode(priceMethod)).append("&");
		sb.append("price=").append(URLEncoder.encode(orderPrice)).append("&");
		sb.append("symbol=").append(URLEncoder.encode(symbol)).append("&");
		sb.append("direction=").append("B").append("&");
		sb.append("volume=").append(URLEncoder.encode(orderVolume));
		// The stored session cookie goes along as the second HttpTask argument, and the result
		// comes back to onResponse as task 402.
		String cookie = sp.getString("cookie",null);
		new HttpTask(this,402).execute(new String[]{sb.toString(),cookie});
	}
	
	/**
	 * 重新计算买入数量各选项（全部、1/2、1/3、1/4、1/8、1/10）的显示文字
	 */
	private void updateQuantityOptions(){
		// Example: leftMoney 123456 with divisor 2 gives 61728, which divided by 10000 rounds to
		// 6, so the label is "1/2(约6万元)". With no money, the bare labels are used.
		if(leftMoney>0){
			for(int i=0; i<quantityDivisors.length;i++){
				quantityOptions[i] = quantityRatioLabels[i]+"(约"+Math.round(leftMoney/quantityDivisors[i]/10000)+"万元)";
			}
		}else{
			for(int i=0; i<quantityDivisors.length;i++){
				quantityOptions[i] = quantityRatioLabels[i];
			}
		}
		
	}
	
	private synchronized boolean isBusy(){
		return busy;
	}
	
	private synchronized void startPolling(){
		pollTask = new BuyRefreshTimerTask(this);
		// The first refresh runs 5 s after resuming and then every 5 s on the Timer's thread until
		// stopPolling.
		timer.schedule(pollTask, 5000, 5000);
	}
	
	private synchronized void stopPolling(){
		if(pollTask != null){
			// Cancelling the task and purging removes it from the Timer, which stays usable for
			// the next startPolling in onResume.
			pollTask.cancel();
			timer.purge();
			pollTask = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startPolling();
	}

	final void openPersonalCenter() {
		Intent intent = new Intent(this, PersonalTradingCenterActivity.class);
		// Tells the trading center which fragment to select, here the trade-record list.
		intent.putExtra("selectedClassName", TradeRecordFragment.class.getName());
		startActivity(intent);
		// Finishing removes the buy screen, so Back from the trading center does not return to a
		// submitted order.
		finish();
	}
	
	final void refreshQuote() {
		// While the busy flag is set, the refresh is skipped, so a new BuyQuoteTask is not
		// started.
		if(!isBusy()){
			new BuyQuoteTask(this, (byte) 0).execute();
		}
	}
	
	@Override
	protected void onPause() {
		stopPolling();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Ends the Timer thread; no task can be scheduled on this Timer afterwards.
		timer.cancel();
		super.onDestroy();
	}
	
	public final void confirmBuy() {
		// Outside trading hours, dialog 102 is shown unless the "msg_order_in_business_time"
		// setting is true; otherwise the order is sent directly.
		if (!TradingHours.isTradingTime()){
			if (!getSharedPreferences("USER_SETTING", MODE_PRIVATE).getBoolean("msg_order_in_business_time", false)) {
				showDialog(102);
			}else {
				submitBuyOrder();
			}
		}else {
			submitBuyOrder();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.buy,R.layout.title_base_home_text);
		titleView.setText("买入");
		Intent intent = getIntent();
		symbol = intent.getStringExtra("symbol");
		stockName = intent.getStringExtra("stockName");
		stockCodeView = (TextView) findViewById(R.id.stock_code);
		// The code view is disabled, so the symbol from the Intent cannot be edited here.
		stockCodeView.setEnabled(false);
		stockNameView = (TextView) findViewById(R.id.stock_name);
		shortQuotationLayout = (LinearLayout) findViewById(R.id.short_quotation);

		// Fills the 10x3 grid of views; only column 0 gets its fixed label here, and
		// updateQuotation fills the other two columns.
		for (int i = 0; i < layoutIds.length; i++) {
			layouts[i] = (LinearLayout) findViewById(layoutIds[i]);
			for (int j = 0; j < valueIds.length; j++) {
				valueViews[i][j] = (TextView) layouts[i]
						.findViewById(valueIds[j]);
				if (j == 0) {
					valueViews[i][j].setText(valueLabels[i]);
				}
			}
		}
		

		lastPriceView = (TextView) shortQuotationLayout
				.findViewById(R.id.sp_last_Price);
		changeView = (TextView) shortQuotationLayout.findViewById(R.id.sp_zhangdiee);
		changePercentView = (TextView) shortQuotationLayout.findViewById(R.id.sp_zhangdiefu);
		todayOpenView = (TextView) shortQuotationLayout.findViewById(R.id.sp_today_open);
		preCloseView = (TextView) shortQuotationLayout.findViewById(R.id.sp_pre_close);
		todayHighView = (TextView) shortQuotationLayout.findViewById(R.id.sp_today_high);
		todayLowView = (TextView) shortQuotationLayout.findViewById(R.id.sp_today_low);
		volumeView = (TextView) shortQuotationLayout.findViewById(R.id.sp_volume);
		turnoverView = (TextView) shortQuotationLayout.findViewById(R.id.sp_turnover);
		leftMoneyView = (TextView) findViewById(R.id.left_money);
		numberCanBuyView = (TextView) findViewById(R.id.number_can_buy);
		offerMethodSpinner = (Spinner) findViewById(R.id.offer_method_sp);
		customPriceInput = (EditText) findViewById(R.id.custom_price_value);
		ArrayAdapter<String> offerMethodAdapter = new ArrayAdapter<String>(this,
				R.layout.ngb_simple_spinner_item, priceTypes);
		offerMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		offerMethodSpinner.setAdapter(offerMethodAdapter);
		offerMethodSpinner.setOnItemSelectedListener(new BuySpecifiedPriceSelectedListener(this));
		customPriceInput.setOnFocusChangeListener(new BuyPriceFocusChangeListener(this));
		buyNumberTypeSpinner = (Spinner) findViewById(R.id.buy_number_type);
		buyNumberInput = (EditText) findViewById(R.id.buy_number);
		ArrayAdapter<String> buyNumberAdapter = new ArrayAdapter<String>(this,
				R.layout.ngb_simple_spinner_item, quantityOptions);
		buyNumberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		buyNumberTypeSpinner.setAdapter(buyNumberAdapter);
		buyNumberTypeSpinner.setOnItemSelectedListener(new BuyQuantitySelectedListener(this));
		
		confirmButton = (Button) findViewById(R.id.confirm_buy);
		confirmButton.setOnClickListener(new BuyClickListener(this));

		SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		String userName = sp.getString("user_name",null);
		String cookie = sp.getString("cookie",null);
		// Without a stored user name no money request is sent, leftMoney stays 0, and dialog 7001
		// asks the user to log in.
		if (userName != null) {
			StringBuffer sb = new StringBuffer();
			sb.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.userMoneyPath);
			sb.append("uname=").append(URLEncoder.encode(userName));
			new HttpTask(this,401).execute(new String[]{sb.toString(),cookie});
		} else {
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}
		// Only an 8-character symbol is shown, without its first two characters, so the view gets
		// the remaining six.
		if(symbol !=null && symbol.length()==8) {
			stockCodeView.setText(symbol.substring(2));
		}
		stockNameView.setText(stockName);
		
		/*
		 * 根据最新价格和可用资金计算最大可买股票数量
		 */
		if(currentPrice !=null && !"".equals(currentPrice)){
			maxBuyNumber = (int)((leftMoney/Double.parseDouble(currentPrice))/100)*100;
		}
		leftMoneyView.setText(String.valueOf(leftMoney));
		numberCanBuyView.setText(String.valueOf(maxBuyNumber));
		offerMethodSpinner.setSelection(0);
		// Matches spinner position 0 (latest price), where no custom price can be typed.
		customPriceInput.setEnabled(false);
		buyNumberTypeSpinner.setSelection(0);
		// The adapter wraps quantityOptions, so the labels are rebuilt from the current leftMoney
		// here and again when the 401 response arrives.
		updateQuantityOptions();
		buyNumberInput.setText(String.valueOf(maxBuyNumber));
		
		// Loads the first quote at once instead of waiting for the 5 s timer period.
		refreshQuote();
		
		mTencent = SocialAuthStore.createTencentInstance(this);
		
		// Reads any saved Sina token, so onResponse can share without a fresh authorization if the
		// token is still valid.
		sinaToken = SocialAuthStore.readWeiboToken(this);
	}
	
	final void shareToSinaWeibo() {
		// A null or blank message is not posted, and statusListener receives the result of any
		// post that is sent.
		if(weiboMessage != null && !"".equals(weiboMessage.trim())){
			StatusesAPI status = new StatusesAPI(sinaToken);
			status.update(weiboMessage, "0", "0", statusListener);
		}
	}
	
	final void authorizeSinaWeibo() {
		weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://www.simtrade.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// The result of the SSO flow reaches this handler through onActivityResult.
		ssoHandler = new SsoHandler(context, weiboAuth);
		/*
		 * 使用SSO授权（单点登录）
		 */
		ssoHandler.authorize(new BuyWeiboAuthListener(this));
	}
	
	final void shareToTencentWeibo() {
		Weibo weibo = new Weibo(this, mTencent.getQQToken());
		/*
		 * 分享到腾讯微博时，将@的账号替换为腾讯微博上的账号
		 */
		weibo.sendText(weiboMessage.replace("@演练助手","@demo_trader01"), new WeiboShareListener(this, (byte) 0));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*
		 * SSO 授权回调
		 */
		super.onActivityResult(requestCode, resultCode, data);
		// ssoHandler is set only by authorizeSinaWeibo, so other activity results do nothing here
		// beyond the super call.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	public final void reportShare() {
		SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		String userName = sp.getString("user_name",null);
		String cookie = sp.getString("cookie",null);
		if (userName != null) {
			StringBuffer sb = new StringBuffer();
			// The result comes back to onResponse as task 1001, which decides between the next
			// share and the personal center.
			sb.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.finishOperPath).append("oper=shareEx");
			new HttpTask(this,1001).execute(new String[]{sb.toString(),cookie});
		} else {
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case 101:
			// Both share checkboxes start from stored settings and default to checked when nothing
			// is stored.
			SharedPreferences sp = getSharedPreferences("USER_SETTING", MODE_PRIVATE);
			boolean shareSina = sp.getBoolean("sync_weibo_check", true);
			boolean shareTencent = sp.getBoolean("sync_weibo_tencent_check", true);
			dialog = new CustomDialog(context,R.layout.dialog_weibo_share);
			dialog.show();
			TextView tv = (TextView)dialog.findViewById(R.id.msg);
			tv.setText(confirmMessage);
			CheckBox sinaBox = (CheckBox)dialog.findViewById(R.id.sina_weibo);
			sinaBox.setChecked(shareSina);
			CheckBox tencentBox = (CheckBox)dialog.findViewById(R.id.tencent_weibo);
			tencentBox.setChecked(shareTencent);
			StringBuffer sb = new StringBuffer();
			// The share text is built from the fields set by validateOrder, so validateOrder has
			// to run before this dialog is created.
			sb.append("我用@演练助手 以").append(unitPriceText).append("的价格买入了").append(orderVolume);
			sb.append("股#").append(stockName).append("#，大家帮我参考一下这只股票将来是涨还是跌？http://www.simtrade.example/?page_id=227");
			weiboMessage=sb.toString();

			dialog.findViewById(R.id.btn1).setOnClickListener(new BuySyncOptionsDialogListener(this,sinaBox,shareSina,sp,tencentBox,shareTencent));
			dialog.findViewById(R.id.btn2).setOnClickListener(new BuyDialogDismissListener(this));
			break;
		case 102:
			dialog = new CustomDialog(context,R.layout.dialog_accept_msg);
			dialog.show();
			final CheckBox accept = (CheckBox)dialog.findViewById(R.id.accept);
			// The accept checkbox is passed to the listener, which handles the out-of-hours
			// confirmation.
			dialog.findViewById(R.id.btn1).setOnClickListener(new BuyOrderCheckDialogListener(this,accept));
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the share state so that a share or reward flow can continue after the activity
		// is recreated, for example after an SSO login.
		weiboMessage = savedInstanceState.getString("weibo_msg");
		syncSina = savedInstanceState.getBoolean("sync_weibo_sina");
		syncTencent = savedInstanceState.getBoolean("sync_weibo_tencent");
		rewardScoreTime = savedInstanceState.getInt("reward_score_time");
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the same four keys that onRestoreInstanceState reads.
		outState.putString("weibo_msg", weiboMessage);
		outState.putBoolean("sync_weibo_sina", syncSina);
		outState.putBoolean("sync_weibo_tencent", syncTencent);
		outState.putInt("reward_score_time", rewardScoreTime);
		super.onSaveInstanceState(outState);
	}

}
