/*
 * Drives a stock sell screen. onCreate reads the symbol from the Intent, builds the ten-row
 * bid/ask table and the two spinners, and asks the server for held and sellable share counts
 * (request code 407). checkSellOrder validates the quantity against maxSellableVolume and stores
 * priceMethod, price and volume, then shows confirmation dialog 101. submitCheckingTradingTime may
 * show notice 102 outside trading hours before submitSellOrder sends the order (code 200). Every
 * server reply arrives in onResponse keyed by request code; a successful order can lead to Tencent
 * and/or Sina Weibo posts and a share-reward request (1001) before returnToCaller leaves the
 * screen. A Timer runs a PollTask every five seconds between onResume and onPause.
 */
package com.zenlato.simustock;

import com.zenlato.protocol.UrlBuilder;
import android.app.Activity;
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
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.entity.QuoteColors;
import com.zenlato.entity.QuoteData;
import com.zenlato.repeat.TradingHours;
import com.zenlato.simustock.bullman.TradeRecordFragment;
import com.zenlato.simustock.stat.SocialAuthStore;
import com.zenlato.util.ColorUtil;
import com.zenlato.util.NumberUtil;
import com.zenlato.util.ChineseUnitFormatter;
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
 * Relies on members inherited from MyBaseActivity: setupLayout, titleView, context and the
 * onResponse callback. Each HttpTask is created with this activity and a request code that
 * onResponse later switches on.
 */
public class SellActivity extends MyBaseActivity {
	
	/** 委托方式列表 */
	final static String[] offerMethods = new String[]{"最新价格","指定价格"};

	/** 委托方式。单选框 */
	Spinner offerMethodSpinner;

	/** 委托方式为“指定价格”的时候，让用户去输入价格 */
	EditText customPriceEdit;
	
	/** 卖出数量选项 */
	private final static String[] numberTypes = new String[]{"全部","1/2","1/3","1/4","1/8","1/10"};
	
	/** 卖出数量选项中的表示对应的卖出数量占最高可卖数量的分母。 */
	final static int[] numberDivisors = new int[]{1,2,3,4,8,10};

	/** 卖出数量列表选取框 */
	private Spinner numberTypeSpinner;
	
	/** 用户输入或者选取卖出 */
	EditText numberEdit;
	
	/**
	 * stockNumberView shows the shares held and numberCanSellView the maximum sellable; both are
	 * filled from the 407 reply.
	 */
	private TextView stockCodeView,stockNameView,stockNumberView,
		numberCanSellView;

	/**
	 * Ten row containers, top to bottom: sell levels 5 to 1, then buy levels 5 to 1. The index
	 * here matches rowLabels and the first index of valueViews.
	 */
	static private int[] layoutIds = new int[] {
		R.id.layout1,
		R.id.layout2,
		R.id.layout3,
		R.id.layout4,
		R.id.layout5,
		R.id.layout6,
		R.id.layout7,
		R.id.layout8,
		R.id.layout9,
		R.id.layout10};

	/**
	 * Three cells per row: column 0 holds the label, column 1 the price and column 2 the volume.
	 */
	static private int[] valueTextIds = new int[] {
		R.id.tv1,
		R.id.tv2,
		R.id.tv3
	};
	
	/**
	 * A 10 x 3 grid filled in onCreate and written by showQuotation; valueViews[4][1] is the
	 * sell-1 price cell.
	 */
	TextView valueViews[][] = new TextView[layoutIds.length][valueTextIds.length];

	private String[] rowLabels = new String[]{
		"卖5","卖4","卖3","卖2","卖1","买5","买4","买3","买2","买1"
	};
	
	LinearLayout shortQuotationLayout;

	/**
	 * Only used in onCreate to look up each row's cells.
	 */
	private LinearLayout[] layoutRows = new LinearLayout[layoutIds.length];
	
	private Button confirmButton;
	
	/**
	 * Comes from the "source" extra and defaults to 1; returnToCaller branches on it.
	 */
	private int source;

	/** 最大可以卖多少股 */
	int maxSellableVolume;
	
	private String stockName;
	
	/**
	 * Counts the extra Sina post made after a reward reply when both share targets were chosen; it
	 * moves only from 0 to 1.
	 */
	private int rewardScoreTime = 0;
	
	/**
	 * Bound to the thread that constructs the activity, which is the main thread.
	 */
	Handler handler = new Handler();

	/**
	 * Chosen share targets. The order-success branch of onResponse reads them to pick a platform,
	 * and onRestoreInstanceState restores them.
	 */
	boolean syncSinaWeibo = false,
			syncTencentWeibo = false;
	
	/** 最新价格  */
	String latestPrice,
			/** 卖出报价   L:最新价格   S:指定价格  */
			priceMethod,
			/** 卖出价格 */
			price,
			/** 卖出股数 */
			volume;
	
	/** 股票代码，如：SH600893 */
	String symbol;
	
	/** 提交卖出委托 */
	final void submitSellOrder(){
		
		// 下单；
		StringBuffer urlBuf = new StringBuffer().append(com.zenlato.protocol.UrlBuilder.getServerUrl(this))
			.append(ApiPaths.addOrderPath)
			.append("price_method=").append(URLEncoder.encode(priceMethod))
			.append("&").append("price=").append(URLEncoder.encode(price))
			.append("&").append("symbol=").append(URLEncoder.encode(symbol))
			.append("&").append("direction=").append("S")
			.append("&").append("volume=").append(URLEncoder.encode(volume));
		// Precondition: priceMethod, price, symbol and volume must be non-null, because
		// URLEncoder.encode throws NullPointerException on null; checkSellOrder sets the first,
		// second and fourth. The session cookie from USER_INFORMATION goes with the request and is
		// passed as null if none was stored.
		SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		String cookie = prefs.getString("cookie", null);
		// Request code 200 routes the reply to the order branch of onResponse.
		new HttpTask(this,200).execute(urlBuf.toString(),cookie);
		
	}

	/** 检查卖出价格和数量，通过后弹出确认对话框 */
	static void checkSellOrder(SellActivity activity){
		// Spinner index 0 ("latest price" in offerMethods) maps to "L"; index 1 (specified price)
		// maps to "S".
		String method = activity.offerMethodSpinner.getSelectedItemPosition() == 0 ? "L" : "S";
		String priceText = activity.customPriceEdit.getText().toString();
		String volumeText = activity.numberEdit.getText().toString();
		// For the latest-price method the typed price is ignored and the latestPrice field is used
		// instead.
		if(activity.offerMethodSpinner.getSelectedItemPosition() == 0){
			priceText = activity.latestPrice;
		}
		// An empty quantity field produces no dialog and no order.
		if(volumeText != null && !"".equals(volumeText)){
			int sellVolume;
			// Non-numeric or out-of-int-range input, e.g. "abc" or "99999999999", lands in the
			// catch and shows the error dialog.
			try{
				sellVolume = Integer.parseInt(volumeText);
			}catch(NumberFormatException e){
				DialogMessage.message = "卖出数量不能大于最大可卖数量！";
				activity.showDialog(9999);
				return;
			}
			// Checks run in this order, so holding nothing sellable always yields this message.
			// With a maximum of 300: "0" fails the second check, "301" fails the third, and "300"
			// is accepted.
			if(activity.maxSellableVolume == 0){
				DialogMessage.message = "不能卖出该股票！";
				activity.showDialog(9999);
			}else if(sellVolume <= 0){
				DialogMessage.message = "股票数量必须大于0！";
				activity.showDialog(9999);
			}else if(sellVolume > activity.maxSellableVolume){
				DialogMessage.message = "卖出数量不能大于最大可卖数量！";
				activity.showDialog(9999);
			}else{
				// Later steps read these fields: dialog 101 builds its text from them and
				// submitSellOrder sends them, so this must run first.
				activity.priceMethod = method;
				// Formats the price to two decimals, e.g. "12.3" becomes "12.30"; String.format
				// uses the default locale.
				activity.price = String.format("%.2f", Float.valueOf(NumberUtil.toFloat(priceText)));
				activity.volume = volumeText;
				activity.showDialog(101);
			}
		}
	}

	/** 非交易时间且用户未确认过提示时先弹出提示，否则直接提交卖出委托 */
	static void submitCheckingTradingTime(SellActivity activity){
		// The notice appears only outside trading hours and only while the
		// "msg_order_in_business_time" setting in USER_SETTING is false. Otherwise the order is
		// sent at once.
		if(!TradingHours.isTradingTime()){
			if(!activity.getSharedPreferences("USER_SETTING", MODE_PRIVATE).getBoolean("msg_order_in_business_time", false)){
				activity.showDialog(102);
			}else{
				activity.submitSellOrder();
			}
		}else{
			activity.submitSellOrder();
		}
	}

	/** 把行情数据显示到简要行情区域 */
	static void showQuotation(SellActivity activity, QuoteData quote){
		// A null quote leaves every view unchanged. Each value's colour comes from the matching
		// QuoteColors string, parsed by ColorUtil.
		if(quote != null){
			QuoteColors trend = quote.getColors();
			TextView lastPriceView = (TextView)activity.shortQuotationLayout.findViewById(R.id.sp_last_Price);
			lastPriceView.setText(quote.getLastPrice());
			lastPriceView.setTextColor(ColorUtil.parseColor(trend.getLastPriceColor()));
			TextView changeView = (TextView)activity.shortQuotationLayout.findViewById(R.id.sp_zhangdiee);
			changeView.setTextColor(ColorUtil.parseColor(trend.getChangeColor()));
			changeView.setText(quote.getChange());
			TextView changePercentView = (TextView)activity.shortQuotationLayout.findViewById(R.id.sp_zhangdiefu);
			changePercentView.setTextColor(ColorUtil.parseColor(trend.getChangePercentColor()));
			// For example, a change percent of "1.25" is shown as "  1.25%".
			changePercentView.setText("  " + quote.getChangePercent() + "%");
			TextView openView = (TextView)activity.shortQuotationLayout.findViewById(R.id.sp_today_open);
			openView.setText(quote.getOpen());
			openView.setTextColor(ColorUtil.parseColor(trend.getOpenColor()));
			TextView preCloseView = (TextView)activity.shortQuotationLayout.findViewById(R.id.sp_pre_close);
			preCloseView.setText(quote.getPreClose());
			preCloseView.setTextColor(ColorUtil.parseColor(trend.getPreCloseColor()));
			TextView highView = (TextView)activity.shortQuotationLayout.findViewById(R.id.sp_today_high);
			highView.setText(quote.getHigh());
			highView.setTextColor(ColorUtil.parseColor(trend.getHighColor()));
			TextView lowView = (TextView)activity.shortQuotationLayout.findViewById(R.id.sp_today_low);
			lowView.setText(quote.getLow());
			lowView.setTextColor(ColorUtil.parseColor(trend.getLowColor()));
			TextView volumeView = (TextView)activity.shortQuotationLayout.findViewById(R.id.sp_volume);
			// Volume and turnover are passed through two different ChineseUnitFormatter methods.
			volumeView.setText(ChineseUnitFormatter.format(quote.getVolume()));
			volumeView.setTextColor(ColorUtil.parseColor(trend.getVolumeColor()));
			TextView turnoverView = (TextView)activity.shortQuotationLayout.findViewById(R.id.sp_turnover);
			turnoverView.setText(ChineseUnitFormatter.format2(quote.getTurnover()));
			turnoverView.setTextColor(ColorUtil.parseColor(trend.getTurnoverColor()));
			// Rows 0 to 4 take sell 5 down to sell 1 and rows 5 to 9 take buy 5 down to buy 1, the
			// same order as rowLabels; column 1 gets prices.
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
			// Column 2 gets the volume for each level, in the same row order.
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
			// Colours follow the same row and column mapping as the text above.
			activity.valueViews[0][1].setTextColor(ColorUtil.parseColor(trend.getSell5PriceColor()));
			activity.valueViews[1][1].setTextColor(ColorUtil.parseColor(trend.getSell4PriceColor()));
			activity.valueViews[2][1].setTextColor(ColorUtil.parseColor(trend.getSell3PriceColor()));
			activity.valueViews[3][1].setTextColor(ColorUtil.parseColor(trend.getSell2PriceColor()));
			activity.valueViews[4][1].setTextColor(ColorUtil.parseColor(trend.getSell1PriceColor()));
			activity.valueViews[5][1].setTextColor(ColorUtil.parseColor(trend.getBuy5PriceColor()));
			activity.valueViews[6][1].setTextColor(ColorUtil.parseColor(trend.getBuy4PriceColor()));
			activity.valueViews[7][1].setTextColor(ColorUtil.parseColor(trend.getBuy3PriceColor()));
			activity.valueViews[8][1].setTextColor(ColorUtil.parseColor(trend.getBuy2PriceColor()));
			activity.valueViews[9][1].setTextColor(ColorUtil.parseColor(trend.getBuy1PriceColor()));
			activity.valueViews[0][2].setTextColor(ColorUtil.parseColor(trend.getSell5VolumeColor()));
			activity.valueViews[1][2].setTextColor(ColorUtil.parseColor(trend.getSell4VolumeColor()));
			activity.valueViews[2][2].setTextColor(ColorUtil.parseColor(trend.getSell3VolumeColor()));
			activity.valueViews[3][2].setTextColor(ColorUtil.parseColor(trend.getSell2VolumeColor()));
			activity.valueViews[4][2].setTextColor(ColorUtil.parseColor(trend.getSell1VolumeColor()));
			activity.valueViews[5][2].setTextColor(ColorUtil.parseColor(trend.getBuy5VolumeColor()));
			activity.valueViews[6][2].setTextColor(ColorUtil.parseColor(trend.getBuy4VolumeColor()));
			activity.valueViews[7][2].setTextColor(ColorUtil.parseColor(trend.getBuy3VolumeColor()));
			activity.valueViews[8][2].setTextColor(ColorUtil.parseColor(trend.getBuy2VolumeColor()));
			activity.valueViews[9][2].setTextColor(ColorUtil.parseColor(trend.getBuy1VolumeColor()));
		}
	}
	
	/**
	 * A LoadDataTask is started only while the flag reads false; the flag is read under the same
	 * lock as setDataLoaded.
	 */
	final void startDataLoad(){
		if(!isDataLoaded()){
			(new LoadDataTask(this, (byte) 0)).execute();
		}
	}

	/** 是否已经完成了数据加载 */
	private boolean dataLoaded=false;

	/**
	 * Synchronized together with setDataLoaded, so a value written on another thread is seen here.
	 */
	private synchronized boolean isDataLoaded() {
		return dataLoaded;
	}
	
	/**
	 * Package-visible so other classes can mark loading as done or reset it.
	 */
	final synchronized void setDataLoaded(boolean dataLoaded){
		this.dataLoaded = dataLoaded;
		
	}
	
	private boolean pending = false;
	boolean timeoutNotified = false;
	private boolean busy = false;

	/**
	 * Built when dialog 101 is created, read by both post methods, and restored in
	 * onRestoreInstanceState.
	 */
	private String weiboMessage;

	/** 提交委托时提供新浪微博分享功能：发布一条微博，执行授权操作的方法 */
	final void authorizeSinaWeibo(){
		// 创建授权认证信息
		weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://www.trading-demo.example", 
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		
		// The SSO result comes back through onActivityResult, which forwards it to
		// authorizeCallBack; SsoAuthListener receives the outcome.
		ssoHandler = new SsoHandler(context, weiboAuth);
		ssoHandler.authorize(new SsoAuthListener(this));

	}
	
	/** 提交委托时提供新浪微博分享功能：发布一条微博，执行发布的方法 */
	final void postSinaWeibo(){
		// A null or blank message posts nothing. sinaAccessToken must already hold a token, since
		// it is used without a check.
		if(weiboMessage != null && !"".equals(weiboMessage.trim())){
			StatusesAPI weiboAPI = new StatusesAPI(sinaAccessToken);
			weiboAPI.update(weiboMessage, "0", "0", updateListener);
		}

	}
	
	/** 分享到新浪微博的结果监听器*/
    private RequestListener updateListener = new UpdateRequestListener(this);
    
    /** 新浪微博分享用的SSO Handler */
	private SsoHandler ssoHandler;
	
	/** 新浪微博授权认证信息 */
	private WeiboAuth weiboAuth;
	
	/** 新浪微博分享之前需要授权，这个保存已经得到授权的信息 */
    Oauth2AccessToken sinaAccessToken;
    
    /**
     * Static and replaced on every onCreate; onResponse checks its session before posting.
     */
    public static Tencent tencent;
    
    /** 分享到腾讯微博的授权用的登录监听器。 */
    IUiListener loginListener = new LoginUiListener(this);

	/** 提交委托时提供腾讯微博分享功能：发布一条微博，执行发布的方法 */
	final void postTencentWeibo(){
		
		// Uses the Tencent instance's QQ token. It needs weiboMessage to be non-null, because
		// replace would fail on null.
		Weibo weibo = new Weibo(this,tencent.getQQToken());
		
		// Swaps the account mention in the message for another handle before sending;
		// ShareRequestListener receives the result.
		weibo.sendText(weiboMessage.replace("@示例账号", "@demo_user01"), new ShareRequestListener(this, (byte) 0));

	}
	
	/** 当前页面的服务端分享分数奖励 操作。 */
	final public void shareStock(){
		// A stored user_name is the only test for being logged in.
		SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		String userName = sp.getString("user_name", null);
		String cookie = sp.getString("cookie", null);
		if(userName != null){
			StringBuffer urlBuf = new StringBuffer().append(com.zenlato.protocol.UrlBuilder.getServerUrl(this))
				.append(ApiPaths.finishOperPath)
				.append("oper=shareEx");
			// The reply is handled in the 1001 branch of onResponse.
			new HttpTask(this,1001).execute(urlBuf.toString(),cookie);
		}else{
			
			// When not logged in, sets the login question and shows dialog 7001.
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}
	}
	
	/**
	 * Shares held, taken from numbers[1] of the 407 reply.
	 */
	private int stockNumberInPosition;
	
	/**
	 * Replies use the form "0~payload" for success and "1~text" for the login dialog; any other
	 * content shows its text in dialog 9999.
	 */
	@Override
	public final void onResponse(Map resultMap,int reqeustCode){
		
		// A null map means the request produced no result. A failed reward request (1001) still
		// leaves the screen so the flow does not stall.
		if(resultMap == null){
			ToastUtil.showShort(this,"网络异常，请稍后重试！");
			if(reqeustCode == 1001){
				returnToCaller();
			}
		}else{
			if(reqeustCode == 407){
				// 获取股票账户中拥有的股数和最大允许卖出的股数：
				String content = (String) resultMap.get("content");
				// For example, "0~300_500" gives a maximum sellable of 300 and 500 shares held.
				if(content != null && content.startsWith("0~")){
					
					String numberInfo = content.substring(content.indexOf("~") + 1);
					if(numberInfo != null && numberInfo.trim().length() > 0){
						String[] numbers = numberInfo.split("_");
						// Index 1 is the held count and index 0 the sellable maximum; the payload
						// must contain "_" with numeric parts.
						stockNumberInPosition = Integer.parseInt(numbers[1]);
						maxSellableVolume = Integer.parseInt(numbers[0]);
						stockNumberView.setText(numbers[1]);
						numberCanSellView.setText(numbers[0]);
						// Prefills the quantity with the full sellable amount.
						numberEdit.setText(String.valueOf(maxSellableVolume));
					}
					
				}else if(content != null && content.startsWith("1~")){
					// Takes the text after the first "~". For content with no "~", indexOf returns
					// -1, so substring(0) keeps the whole string.
					DialogMessage.message = content.substring(content.indexOf("~") + 1);
					showDialog(7001);
				}else if(content != null){
    				DialogMessage.message = content.substring(content.indexOf("~") + 1);
    				showDialog(9999);
				}
				
			}else if(reqeustCode == 200){
				String content = (String) resultMap.get("content");
				if(content != null && content.startsWith("0~")){
					
					String info = content.substring(content.indexOf("~") + 1);
					if(info != null && info.trim().length() > 0){
						ToastUtil.showLong(this,info);
						// The sharing choice is made only when the success text is non-blank;
						// blank text leaves the screen open.
						if(syncSinaWeibo || syncTencentWeibo){
							
							// When both targets are chosen, Tencent goes first and the Sina post
							// follows from the 1001 branch.
							if(syncSinaWeibo && syncTencentWeibo){
								
								// 优先分享到腾讯微博。
								if(tencent.isSessionValid()){
									postTencentWeibo();
								}else{
									tencent.login(this, "all", loginListener);
								}
								
							}else if(syncTencentWeibo && !syncSinaWeibo){
								if(tencent.isSessionValid()){
									postTencentWeibo();
								}else{
									tencent.login(this, "all", loginListener);
								}
							}else if(!syncTencentWeibo && syncSinaWeibo){
								// A stored valid Sina token skips a new authorization.
								if(sinaAccessToken != null && sinaAccessToken.isSessionValid()){
									postSinaWeibo();
								}else{
									authorizeSinaWeibo();
								}
							}

						}else{
							// With no sharing selected, a successful order leaves the screen right
							// away.
							returnToCaller();
						}

					}
					
				}else if(content != null && content.startsWith("1~")){
					DialogMessage.message = content.substring(content.indexOf("~") + 1);
					showDialog(7001);
				}else if(content != null){
    				DialogMessage.message = content.substring(content.indexOf("~") + 1);
    				showDialog(9999);
				}
			}else if(reqeustCode == 1001){
				String content = (String) resultMap.get("content");
				if(content != null && content.startsWith("0~")){
					
					String info = content.substring(content.indexOf("~") + 1);
					if(info != null && info.length() > 0){
						ToastUtil.showLong(this,info);
					}
				}
				// 用户可能同时勾选了两个分享按钮，如果是的话，此处先将一个分享到指定位置，再返回调用程序
				if(syncSinaWeibo && syncTencentWeibo && rewardScoreTime != 1){
					rewardScoreTime ++;
					if(sinaAccessToken != null && sinaAccessToken.isSessionValid()){
						postSinaWeibo();
					}else{
						authorizeSinaWeibo();
					}
				}else{
					returnToCaller();
				}
			}
		}
		// Runs for every reply, after the branch above.
		super.onResponse(resultMap,reqeustCode);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 200 is not forwarded. Any other result goes to the SSO handler, but only
        // once authorizeSinaWeibo has created it.
        if (requestCode != 200) {
            if(ssoHandler != null){
            	ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }
	
	final void returnToCaller(){
		// Source 1 returns RESULT_OK to the starter; any value other than 1 or 2 leaves the screen
		// open.
		if(source == 1){
	    	setResult(Activity.RESULT_OK);
			finish();
			
		}else if(source == 2){
    		// Opens the trading center with the trade record fragment selected, then closes this
    		// screen.
    		Intent intent = new Intent(this, PersonalTradingCenterActivity.class);
    		intent.putExtra("selectedClassName", TradeRecordFragment.class.getName());
    		startActivity(intent);
    		finish();
		}	
	}
	
	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setupLayout(R.layout.sell,R.layout.title_base_home_text);
        
        titleView.setText("卖出");

        
    	Intent intent = getIntent();
    	symbol = intent.getStringExtra("symbol");
    	stockName = intent.getStringExtra("stockName");
    	// Defaults to 1 when the extra is missing.
    	source = intent.getIntExtra("source", 1);
        
        stockCodeView = (TextView)findViewById(R.id.stock_code);
        stockNameView = (TextView)findViewById(R.id.stock_name);

        shortQuotationLayout = (LinearLayout)findViewById(R.id.short_quotation);
        // Builds the grid and sets the column 0 labels once; prices and volumes come later from
        // showQuotation.
        for(int i=0;i < layoutIds.length;i++){
        	layoutRows[i] = (LinearLayout)findViewById(layoutIds[i]);
        	for(int j=0;j<valueTextIds.length;j++){
        		valueViews[i][j] = (TextView)layoutRows[i].findViewById(valueTextIds[j]);
        		if(j == 0){
        			valueViews[i][j].setText(rowLabels[i]);
        		}
        	}
        }
        
        stockNumberView = (TextView)findViewById(R.id.stock_number);
        numberCanSellView = (TextView)findViewById(R.id.number_can_sell);
 
        
    	offerMethodSpinner = (Spinner)findViewById(R.id.offer_method_sp);
    	customPriceEdit = (EditText)findViewById(R.id.custom_price_value); 
        
    	// The spinner entries come from offerMethods and numberTypes, so their indexes match those
    	// arrays.
    	ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,offerMethods);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        offerMethodSpinner.setAdapter(adapter1);
        offerMethodSpinner.setOnItemSelectedListener(new OfferMethodSelectListener(this));
        
        numberTypeSpinner = (Spinner)findViewById(R.id.buy_number_type);
        numberEdit = (EditText)findViewById(R.id.buy_number);
        
    	ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,numberTypes);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        numberTypeSpinner.setAdapter(adapter2);
        numberTypeSpinner.setOnItemSelectedListener(new NumberTypeSelectListener(this));
        
        confirmButton = (Button)findViewById(R.id.confirm_sell);
        confirmButton.setOnClickListener(new ConfirmSellClickListener(this));
        
        // Strips the two-letter exchange prefix, e.g. "SH600893" shows "600893"; a symbol of any
        // other length leaves the code view unset.
        if(symbol != null && symbol.length() == 8){
	        stockCodeView.setText(symbol.substring(2));
        }
 
        stockNameView.setText(stockName);
        offerMethodSpinner.setSelection(0);
    	// Disabled because index 0, the latest price, is selected above.
    	customPriceEdit.setEnabled(false);  
        
        numberTypeSpinner.setSelection(0);
        // maxSellableVolume is still 0 here, so "0" shows until the 407 reply arrives.
        numberEdit.setText(String.valueOf(maxSellableVolume));

		// 到服务端获取股票数量和最大可卖股数
		SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		String cookie = sp.getString("cookie", null);
		String userName = sp.getString("user_name", null);
		// The holdings request is sent only when logged in; otherwise the login question is shown.
		if(userName != null){
			StringBuffer urlBuf = new StringBuffer().append(com.zenlato.protocol.UrlBuilder.getServerUrl(this))
				.append(ApiPaths.userStockNumPath)
				.append("uname=").append(URLEncoder.encode(userName))
				.append("&").append("symbol=").append(symbol);
			(new HttpTask(this,407)).execute(urlBuf.toString(),cookie);
		}else{

			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}
		
        startDataLoad();
    	
    	// 腾讯微博，创建微博实例
    	tencent = SocialAuthStore.createTencentInstance(context);
    	// Loading a saved Sina token lets onResponse post without authorizing again.
    	sinaAccessToken = SocialAuthStore.readWeiboToken(this);
    	
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        
        case 101:
        	
            // The dialog is shown here and also returned.
            CustomDialog loginErrorDialog = new CustomDialog(context, R.layout.dialog_weibo_share);
            loginErrorDialog.show();
      	   
      	    final SharedPreferences prefs = getSharedPreferences("USER_SETTING", MODE_PRIVATE);

            // 从配置中读取默认选项
            boolean syncWeiboCheck = prefs.getBoolean("sync_weibo_check", true);
            // The stored defaults, true when nothing is saved, are passed to the confirm listener
            // alongside the checkboxes.
            final boolean syncLastWeiboCheck =  syncWeiboCheck;
            boolean syncWeiboTencentCheck = prefs.getBoolean("sync_weibo_tencent_check", true);
            final boolean syncTencentLastWeiboCheck = syncWeiboTencentCheck;
            
            // "L" orders show the latest-price wording; otherwise the text names the per-share
            // price, e.g. "12.30".
            String priceStr = "L".equals(priceMethod) ?
            		"【最新价格】" : "每股" + price + "元";
            
      	    StringBuffer msgBuf = new StringBuffer();
      	    msgBuf.append("您确定以").append(priceStr).append("卖出")
      	    	.append(volume).append("股【").append(stockName)
      	    	.append("】吗？");
      	    
      	    ((TextView)loginErrorDialog.findViewById(R.id.msg)).setText(msgBuf.toString());
      	    
      	    CheckBox syncWeiboElement = (CheckBox)loginErrorDialog.findViewById(R.id.sina_weibo);
      	    syncWeiboElement.setChecked(syncWeiboCheck);
      	    
      	    CheckBox syncWeiboTencentElement = (CheckBox)loginErrorDialog.findViewById(R.id.tencent_weibo);
      	    syncWeiboTencentElement.setChecked(syncWeiboTencentCheck);
      	    
    	    // The share text is built from the same price, volume and name and is kept in
    	    // weiboMessage for the post methods.
    	    msgBuf = new StringBuffer();
    	    msgBuf.append("我用@示例账号 以")
	    		.append(price).append("元的价格卖出了").append(volume)
	    			.append("股#").append(stockName).append("#，大家帮我参考一下这只股票将来是涨还是跌？http://www.trading-demo.example/?page_id=227");
    	    weiboMessage = msgBuf.toString();
    	    
    	    // The listener receives both checkboxes, their starting values and the preferences.
    	    loginErrorDialog.findViewById(R.id.btn1).setOnClickListener(new ShareConfirmClickListener(this,syncWeiboElement,syncLastWeiboCheck,prefs,syncWeiboTencentElement,syncTencentLastWeiboCheck));
    	    loginErrorDialog.findViewById(R.id.btn2).setOnClickListener(new ShareCancelClickListener(this));
            return loginErrorDialog;
            
        case 102:

            // The trading-hours notice: AcceptMsgClickListener gets the "accept" checkbox.
            CustomDialog msgDialog = new CustomDialog(context, R.layout.dialog_accept_msg);
            msgDialog.show();

            final CheckBox acceptMsg = (CheckBox)msgDialog.findViewById(R.id.accept);

    	    msgDialog.findViewById(R.id.btn1).setOnClickListener(new AcceptMsgClickListener(this,acceptMsg));
            return msgDialog;
        
        default:
            // Any other id goes to the base class.
            return super.onCreateDialog(id); 
        }
    }
    
    /** 轮询用的定时器 */
    private Timer timer = new Timer();
    
    /** 停止一个轮询线程 */
    private synchronized void stopPolling(){
		// Cancels the current task and purges it from the timer queue; it is synchronized with
		// startPolling because the task runs on the Timer's own thread.
		if(pollTask != null){
	    	pollTask.cancel();
			timer.purge();
			pollTask = null;
		}
    }
    
    /** 启动轮询任务，每5秒执行一次 */
    private synchronized void startPolling(){
    	// The first run is after 5000 ms, then every 5000 ms. onPause stops the task, so each
    	// resume starts a fresh one.
    	pollTask = new PollTask(this);
    	timer.schedule(pollTask, 5000,5000);
    }
    
    /** 当前的轮询任务 */
    private PollTask pollTask;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	// Restores the sharing state so the share and reward steps can continue after the activity
    	// is recreated.
    	weiboMessage = savedInstanceState.getString("weibo_msg");
        syncSinaWeibo = savedInstanceState.getBoolean("sync_weibo_sina");
        syncTencentWeibo = savedInstanceState.getBoolean("sync_weibo_tencent");
        rewardScoreTime = savedInstanceState.getInt("reward_score_time");
    	super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Polling runs only while the screen is in the foreground.
    	startPolling();
    }
    
    @Override
    protected void onPause() {
    	// Stopping before super.onPause means no task is left scheduled while paused.
    	stopPolling();
    	super.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	// Ends the Timer thread; this Timer cannot schedule tasks afterwards.
    	timer.cancel();
    	super.onDestroy();
    }
}
