/*
 * Shows a stock's guess and simulated-trade summary as two panels, each with up and down counts
 * and proportional bars for people and amounts. loadData requests the overview as request 1001,
 * and onResponse fills the texts and resizes the bars. The panel buttons hand off to the four
 * click listeners, and the sell listener's holding query comes back here as request 407 to decide
 * whether SellActivity opens. setArgs must supply symbol, stockName and marketCode before loadData
 * runs or any button is pressed, since the listeners read those fields.
 */
package com.zenlato.simustock.bullman;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.R;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.Map;

public class StockGuessPage extends BaseListFragment {
	String symbol;
	String stockName;
	/**
	 * Read by BuyClickListener and SellClickListener2 to decide whether trading is allowed.
	 */
	String marketCode;
	/**
	 * Full bar height in pixels for the larger of two values; 0 means not yet measured, and once
	 * set it is reused for every later response.
	 */
	private double baseHeight;
	private View guessLayout;
	private View tradeLayout;
	private int guessUpPeople;
	private int guessDownPeople;
	private int guessUpMoney;
	private int guessDownMoney;
	private TextView tradeUpPeopleText;
	private TextView tradeUpBar;
	private TextView tradeDownPeopleText;
	private TextView tradeDownBar;
	private TextView tradeUpFundsText;
	private TextView tradeUpFundsBar;
	private TextView tradeDownFundsText;
	private TextView tradeDownFundsBar;
	private int tradeUpPeople;
	private int tradeDownPeople;
	private double tradeUpFunds;
	private double tradeDownFunds;
	private TextView guessUpPeopleText;
	private TextView guessUpBar;
	private TextView guessDownPeopleText;
	private TextView guessDownBar;
	private TextView guessUpMoneyText;
	private TextView guessUpMoneyBar;
	private TextView guessDownMoneyText;
	private TextView guessDownMoneyBar;

	@Override
	public final void onResponse(Map map, int requestCode) {
		// A null map only shows a toast; super.onResponse still runs at the end for every
		// response.
		if (map == null) {
			ToastUtil.showShort(activity, "网络异常，请稍后重试！");
		}else if(requestCode == 1001){
			String resp = (String) map.get("content");
			if (resp != null) {
				// The body is "status~data"; when a response has no '~', indexOf gives -1, so the
				// other branches show the whole text as the message.
				if (resp.startsWith("0~")) {
					String data = resp.substring(resp
							.indexOf("~") + 1);				
					// guess up|guess down|trade up|trade down, each as people_amount
					String[] val = data.split("\\|");
					// Fewer than four groups leave every text and bar unchanged; each group is
					// count_amount, with guess amounts parsed as int and trade funds as double.
					if (val.length >= 4) {
						String[] guessUp = val[0].split("_");
						String[] guessDown = val[1].split("_");
						String[] upTrade = val[2].split("_");
						String[] downTrade = val[3].split("_");
						guessUpPeople = Integer.parseInt(guessUp[0]);
						guessDownPeople = Integer.parseInt(guessDown[0]);
						guessUpMoney = Integer.parseInt(guessUp[1]);
						guessDownMoney = Integer.parseInt(guessDown[1]);
						
						guessUpPeopleText.setText(""+guessUpPeople);
						guessDownPeopleText.setText(""+guessDownPeople);
						guessUpMoneyText.setText(""+guessUpMoney);
						guessDownMoneyText.setText(""+guessDownMoney);
						// Measured from the laid-out views as the up bar height minus the label
						// height; if layout has not happened yet this stays 0 and is tried again
						// below and on the next response.
						if(baseHeight == 0){
							TextView labelLeft = (TextView) guessLayout.findViewById(R.id.lable_left);
							baseHeight = guessUpBar.getHeight() - labelLeft.getHeight();
						}
						String msg = "base height="+baseHeight;
						// Bars are scaled to the larger side: with 30 up, 10 down and baseHeight
						// 200, the up bar gets 200 px and the down bar (int)(10/30*200) = 66.
						int maxPeople = Math.max(guessUpPeople, guessDownPeople);
						double upAdjustPeople = ((double)guessUpPeople) / ((double)maxPeople);
						double downAdjustPeople = ((double)guessDownPeople) / ((double)maxPeople);
					    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guessUpBar.getLayoutParams();
					    params.height = (int) (upAdjustPeople * baseHeight);
					    guessUpBar.setLayoutParams (params); 
					    
					    params = (RelativeLayout.LayoutParams) guessDownBar.getLayoutParams();
					    params.height = (int) (downAdjustPeople * baseHeight);
					    guessDownBar.setLayoutParams (params);
						
						// The amount bars are scaled the same way but on their own, so each pair
						// is compared only with itself.
						int maxMoney = Math.max(guessUpMoney, guessDownMoney);
						double upAdjustMoney = ((double)guessUpMoney) / ((double)maxMoney);
						double downAdjustMoney = ((double)guessDownMoney) / ((double)maxMoney);
					    params = (RelativeLayout.LayoutParams) guessUpMoneyBar.getLayoutParams();
					    params.height = (int) (upAdjustMoney * baseHeight);
					    guessUpMoneyBar.setLayoutParams (params); 
					    
					    params = (RelativeLayout.LayoutParams) guessDownMoneyBar.getLayoutParams();
					    params.height = (int) (downAdjustMoney * baseHeight);
					    guessDownMoneyBar.setLayoutParams (params);
						
						tradeUpPeople = Integer.parseInt(upTrade[0]);
						tradeDownPeople = Integer.parseInt(downTrade[0]);
						// Trade funds keep decimals, so their text shows the double form, such as
						// 12.0 for a whole number.
						tradeUpFunds = Double.parseDouble(upTrade[1]);
						tradeDownFunds = Double.parseDouble(downTrade[1]);
						
						tradeUpPeopleText.setText(""+tradeUpPeople);
						tradeDownPeopleText.setText(""+tradeDownPeople);
						tradeUpFundsText.setText(""+tradeUpFunds);
						tradeDownFundsText.setText(""+tradeDownFunds);
						// Retries the measurement with the trade up bar, still subtracting the
						// guess panel's label height, when the first attempt gave 0.
						if(baseHeight == 0){
							TextView labelLeft = (TextView) guessLayout.findViewById(R.id.lable_left);
							baseHeight = tradeUpBar.getHeight() - labelLeft.getHeight();
						}
						msg = "base height="+baseHeight;
						maxPeople = Math.max(tradeUpPeople, tradeDownPeople);
						upAdjustPeople = ((double)tradeUpPeople) / ((double)maxPeople);
						downAdjustPeople = ((double)tradeDownPeople) / ((double)maxPeople);
					    params = (RelativeLayout.LayoutParams) tradeUpBar.getLayoutParams();
					    params.height = (int) (upAdjustPeople * baseHeight);
					    tradeUpBar.setLayoutParams (params); 
					    
					    params = (RelativeLayout.LayoutParams) tradeDownBar.getLayoutParams();
					    params.height = (int) (downAdjustPeople * baseHeight);
					    tradeDownBar.setLayoutParams (params);
						
						double maxFunds = Math.max(tradeUpFunds, tradeDownFunds);
						double upAdjustFunds = ((double)tradeUpFunds) / ((double)maxFunds);
						double downAdjustFunds = ((double)tradeDownFunds) / ((double)maxFunds);
					    params = (RelativeLayout.LayoutParams) tradeUpFundsBar.getLayoutParams();
					    params.height = (int) (upAdjustFunds * baseHeight);
					    tradeUpFundsBar.setLayoutParams (params); 
					    
					    params = (RelativeLayout.LayoutParams) tradeDownFundsBar.getLayoutParams();
					    params.height = (int) (downAdjustFunds * baseHeight);
					    tradeDownFundsBar.setLayoutParams (params);
					}
				}else if( resp.startsWith("1~")){
					DialogMessage.message = resp.substring(resp
							.indexOf("~") + 1);
					activity.showDialog(7001);
				} else {
					DialogMessage.message = resp.substring(resp
							.indexOf("~") + 1);
					activity.showDialog(9999);
				}
			}
		}else if(requestCode==407){
			String resp = (String) map.get("content");
			// The first '_' field must be an integer: above 0 opens SellActivity with source 2, 0
			// or below shows a can't-sell message, and blank data shows a not-held message, both
			// in dialog 9999.
			if (resp != null && resp.startsWith("0~")) {
				String data = resp.substring(resp
						.indexOf("~") + 1);
				if(data == null || data.trim().length() <= 0){
					DialogMessage.message = "您未持有该股票！";
					activity.showDialog(9999);
				}else{
					String[] s = data.split("_");
					if(Integer.valueOf(Integer.parseInt(s[0])) > 0){
						Intent intent = new Intent (activity,
								com.zenlato.simustock.SellActivity.class);
						intent.putExtra("symbol", symbol);
						intent.putExtra("stockName", stockName);
						intent.putExtra("source", 2);
						activity.startActivity(intent);
					}else{
						DialogMessage.message = "您所持有的该股票暂时不能卖出，比如：当日买入当日不能卖出！";
						activity.showDialog(9999);
					}
				}
			} else if (resp != null && resp.startsWith("1~")) {
				DialogMessage.message = resp.substring(resp
						.indexOf("~") + 1);
				activity.showDialog(7001);
			}else if (resp != null) {
				DialogMessage.message = resp.substring(resp
						.indexOf("~") + 1);
				activity.showDialog(9999);
			}
		}
		super.onResponse(map, requestCode);
	}

	@Override
	public final void setArgs(Object... args) {
		// Null or fewer than three args leave the previous symbol, name and market code in place.
		if(args == null || args.length <= 2) return;
		this.symbol = (String) args[0];
		this.stockName = (String) args[1];
		this.marketCode = (String) args[2];
	}

	@Override
	public final void initViews() {
		super.initViews();
		guessLayout = this.rootView.findViewById(R.id.guess_layout);
		// Both panels use the same child ids, so every lookup is scoped to guessLayout or
		// tradeLayout to tell them apart.
		TextView label = (TextView) guessLayout.findViewById(R.id.lable_left);
		label.setText("人数");
		label = (TextView) guessLayout.findViewById(R.id.label_right);
		label.setText("押注金豆");
		label = (TextView) guessLayout.findViewById(R.id.title);
		label.setText("猜涨跌");	

		tradeLayout = this.rootView.findViewById(R.id.trade_layout);
		label = (TextView) tradeLayout.findViewById(R.id.lable_left);
		label.setText("人数");
		label = (TextView) tradeLayout.findViewById(R.id.label_right);
		label.setText("交易资金(万)");
		label = (TextView) tradeLayout.findViewById(R.id.title);
		label.setText("模拟交易");	
		
		guessUpPeopleText = (TextView) guessLayout.findViewById(R.id.left_up);
		guessUpBar = (TextView) guessLayout.findViewById(R.id.left_up_bar);
		guessDownPeopleText = (TextView) guessLayout.findViewById(R.id.left_down);
		guessDownBar = (TextView) guessLayout.findViewById(R.id.left_down_bar);
		guessUpMoneyText = (TextView) guessLayout.findViewById(R.id.right_up);
		guessUpMoneyBar = (TextView) guessLayout.findViewById(R.id.right_up_bar);
		guessDownMoneyText = (TextView) guessLayout.findViewById(R.id.right_down);
		guessDownMoneyBar = (TextView) guessLayout.findViewById(R.id.right_down_bar);
		
		tradeUpPeopleText = (TextView) tradeLayout.findViewById(R.id.left_up);
		tradeUpBar = (TextView) tradeLayout.findViewById(R.id.left_up_bar);
		tradeDownPeopleText = (TextView) tradeLayout.findViewById(R.id.left_down);
		tradeDownBar = (TextView) tradeLayout.findViewById(R.id.left_down_bar);
		tradeUpFundsText = (TextView) tradeLayout.findViewById(R.id.right_up);
		tradeUpFundsBar = (TextView) tradeLayout.findViewById(R.id.right_up_bar);
		tradeDownFundsText = (TextView) tradeLayout.findViewById(R.id.right_down);
		tradeDownFundsBar = (TextView) tradeLayout.findViewById(R.id.right_down_bar);		
		
		Button guessUpButton = (Button) guessLayout.findViewById(R.id.btn_up);
		Button guessDownButton = (Button) guessLayout.findViewById(R.id.btn_down);
		Button tradeUpButton = (Button) tradeLayout.findViewById(R.id.btn_up);
		Button tradeDownButton = (Button) tradeLayout.findViewById(R.id.btn_down);	
		guessUpButton.setText("看涨");
		guessDownButton.setText("看跌");
		tradeUpButton.setText("买入");
		tradeDownButton.setText("卖出");
		
		// The guess buttons only open dialogs 204 and 205; the trade buttons start the buy and
		// sell flows, which depend on marketCode.
		guessUpButton.setOnClickListener(new GuessUpClickListener(this));
		guessDownButton.setOnClickListener(new GuessDownClickListener(this));
		tradeUpButton.setOnClickListener(new BuyClickListener(this));
		tradeDownButton.setOnClickListener(new SellClickListener2(this));
	}

	/**
	 * Nothing is cleared here; each overview response overwrites all counts, texts and bars.
	 */
	@Override
	public final void reset() {
	}

	@Override
	public final void loadData() {
		SharedPreferences settings = activity.getSharedPreferences(
				"USER_INFORMATION", 0);
		StringBuffer urlb = new StringBuffer(UrlBuilder.getServerUrl(activity));
		urlb.append(ApiPaths.gameOverviewPath);
		// symbol must already be set by setArgs; the cookie from USER_INFORMATION goes with the
		// url, and 1001 matches the branch in onResponse.
		urlb.append("symbol=").append(URLEncoder.encode(symbol));
		String cookie = settings.getString("cookie", null);
		new HttpTask(this, 1001).execute(new String[] { urlb.toString(), cookie });		
		super.loadData();
	}	

}
