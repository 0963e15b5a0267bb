/*
 * Shows one user's simulated stock account: a header with cash, market value, total assets and
 * profit figures, level, VIP badge, rank and a scrolling banner, then a list of holdings.
 * initViews builds the header and list and requests the banner (type 1003). loadData requests
 * level (1001), rank (1002) and a combined money-and-holdings query (416). onResponse dispatches
 * every reply by request type: holdings are parsed into HoldingItem objects, then quotes are
 * requested for the accumulated codes, and rows are copied into displayItems for the adapter. When
 * the host is another user's home page, rows stay in permItems until a 1006 reply grants access.
 */
package com.zenlato.simustock.bullman;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.model.HoldingItem;
import com.zenlato.portfolio.Trade;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.simustock.MyBaseActivity;
import com.zenlato.simustock.PersonalTradingCenterActivity;
import com.zenlato.simustock.R;
import com.zenlato.simustock.UserPersonalHomePageActivity;
import com.zenlato.simustock.search.ShareRequests;
import com.zenlato.simustock.stat.FaceImages;
import com.zenlato.util.ColorUtil;
import com.zenlato.util.Formats;
import com.zenlato.util.NumberUtil;
import com.zenlato.util.ToastUtil;
import com.zenlato.util.TrendColor;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holdings list fragment whose sourceType, set in initViews, is 2 under
 * UserPersonalHomePageActivity, 1 under PersonalTradingCenterActivity and otherwise stays 0.
 */
public class CurrentPositionFragment extends BaseListFragment {
	/**
	 * Row view ids bound by position to columnKeys, so both arrays must keep the same order and
	 * length (twelve entries).
	 */
	static int[] rowViewIds = new int[] { R.id.stock_code, R.id.stock_name,
	R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8,
	R.id.zhangdiee, R.id.zhangdiefu};
	/**
	 * The eight summary TextViews in the header, filled by index in updateSummary: cash, market
	 * value, initial capital, total, profit, profit ratio, float profit, float ratio.
	 */
	private static final int[] summaryViewIds = new int[] { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8};
	private TextView[] summaryViews = new TextView[8];
	private ViewFlipper advFlipper;
	
	/**
	 * Map keys for each row; the maps built in onResponse use exactly these keys.
	 */
	private String[] columnKeys = new String[] { "stockCode", "stockName",
			"stockNumber", "numberCanSell", "buyPrice", "latestPrice",
			"buyCost", "currentMarketValue", "floatProfitAndLoss",
			"profitAndLossRatio", "zhangdiee", "zhangdiefu" };
	/**
	 * HoldingItem objects parsed from the position reply; rebuilt from scratch on every successful
	 * 416 reply.
	 */
	List holdings = new ArrayList();
	/**
	 * Row maps currently bound to the adapter; only this list is shown.
	 */
	List displayItems = new ArrayList();
	/**
	 * Row maps held back for another user's holdings while access is not granted; moved into
	 * displayItems by a 1006 reply.
	 */
	List permItems = new ArrayList();
	/**
	 * Each holding appends a comma and then its value, so two holdings give ",c1,c2"; a length
	 * above 1 therefore means at least one code.
	 */
	StringBuffer stockCodes = new StringBuffer();
	StringBuffer stockNames = new StringBuffer();
	StringBuffer markets = new StringBuffer();
	/**
	 * Stays -1 until a money entry in a 416 reply is parsed, so the summary can show -1.00 as cash
	 * before that.
	 */
	double cashBalance = -1.0d;
	private String defaultAmount = "0.00";
	private String defaultRatio = "0.00";
	
	private TextView userLevelView;
	private TextView vipLevelView;
	private TextView helpLinkView;
	private TextView experienceView;
	private TextView scoreView;
	public ImageView faceImage;
	private View faceHiddenView;
	private TextView rankView;
	private TextView clearLinkView;
	/**
	 * Totals read by updateSummary; zeroed by resetTotals.
	 */
	double marketValue;
	double floatProfit;
	double totalCost;
	String levelCode;
	
	int sourceType = 0;
	private List advItems = new ArrayList();
	private String[] reservedNames = new String[]{"lisa","wind","打工仔","guest"};
	/**
	 * Guarded by the synchronized setBusy and isBusy so requestQuotes does not start a second
	 * quote load while the flag is set.
	 */
	private boolean busy = false;
	synchronized void setBusy(boolean b){
		this.busy = b;
	}
	
	//清零市值、浮动盈亏和成本
	void resetTotals(){
		this.marketValue = 0.0d;
		this.floatProfit = 0.0d;
		this.totalCost = 0.0d;
	}
	
	/**
	 * Each entry has the form code_buyPrice_quantity_sellableQuantity and entries are separated by
	 * "|". Only entries with an 8-character code are kept, and only while the activity has a
	 * dbHelper. The rest are skipped.
	 */
	private synchronized void parseHoldings(String positions){
		String[] codeNumbers = positions.split("\\|");
		for(String cn : codeNumbers){
			String[] s_tmp = cn.split("_");
			String code = s_tmp[0];
			String buypr = s_tmp[1];
			String snum = s_tmp[2];
			String cansell = s_tmp[3];
			// Both guards are checked per entry; a skipped entry adds nothing to holdings or the
			// code buffers.
			if(activity.dbHelper != null && code != null && code.length() == 8){
				Trade stock = activity.dbHelper.getStock(code);
				// Cost is buy price times quantity, e.g. 10.50 × 200 = 2100.00, formatted to two
				// decimals.
				double cost = Double.parseDouble(buypr) * Integer.parseInt(snum);
				HoldingItem hi = new HoldingItem();
				// The displayed code drops the first two characters of the 8-character code; the
				// full code is kept for the quote request buffers.
				hi.setStockCode(code.substring(2));
				hi.setStockName(stock.getAccount());
				hi.setFullCode(code);
				hi.setMarket(stock.getMarket());
				hi.setStockNumber(snum);
				hi.setNumberCanSell(cansell);
				hi.setBuyPrice(buypr);
				hi.setBuyCost(Formats.twoDecimalFormat.format(cost));
				stockCodes.append(",").append(code);
				stockNames.append(",").append(hi.getStockName());
				markets.append(",").append(hi.getMarket());
				holdings.add(hi);
			}else{
				continue;
			}
		}
		// Runs after every entry is parsed, so quotes are requested once for the whole
		// comma-joined code list.
		requestQuotes();
	}
	
	/**
	 * Rebuilds the flipper from advItems: one inflated TextView per item showing its title, with a
	 * click listener opening its url. Removing the old views first keeps earlier banners from
	 * piling up.
	 */
	private void refreshAdvBanner(){
		advFlipper.removeAllViews();
		LayoutInflater inflater = activity.getLayoutInflater();
		for(int i=0;i<advItems.size();i++){
			TextView msgView = (TextView) inflater.inflate(R.layout.adv_scroll_tv, null);
			msgView.setText((String)((Map) advItems.get(i)).get("title"));
			String url1 = (String)((Map) advItems.get(i)).get("url");
			msgView.setOnClickListener(new SysLinkClickListener(this, url1));
			advFlipper.addView(msgView);
		}
	}
	
	/**
	 * Starts a LoadPositionsTask only when no load is marked busy and at least one code has been
	 * collected.
	 */
	private void requestQuotes(){
		if(!isBusy() && stockCodes != null && stockCodes.length() > 1){
			LoadPositionsTask lpt = new LoadPositionsTask(this);
			lpt.execute();
		}
		
	}
	
	/*
	 * 刷新汇总区显示，初始资金按100万计算
	 */
	final void updateSummary(){	
		// Profit is measured against a fixed start of 1,000,000. For example, cash 600,000 plus
		// market value 450,000 gives total 1,050,000, profit 50,000 and ratio 5.00%.
		double total = cashBalance + marketValue;
		double profitRatio = (total-1000000d) / 1000000d * 100;
		String floatProfitRatioStr = "0.00%";
		// Float ratio is float profit over total cost, e.g. 300 / 6000 × 100 = 5.00%; a zero float
		// profit keeps the "0.00%" default.
		if(floatProfit != 0){
			double floatProfitRatio = floatProfit / totalCost * 100;
			floatProfitRatioStr = Formats.twoDecimalFormat.format(floatProfitRatio)+"%";
		}
		
		summaryViews[0].setText(Formats.twoDecimalFormat.format(cashBalance));
		summaryViews[1].setText(Formats.twoDecimalFormat.format(marketValue));
		summaryViews[2].setText(Formats.twoDecimalFormat.format(1000000d));
		summaryViews[3].setText(Formats.twoDecimalFormat.format(total));
		// The total is coloured by comparing it against the 1,000,000 start; profit and float
		// values are coloured by their own sign.
		summaryViews[3].setTextColor(ColorUtil.parseColor(TrendColor.colorOf(1000000d, total)));
		int c_profit = ColorUtil.parseColor(TrendColor.colorOf(total-1000000d));
		summaryViews[4].setText(Formats.twoDecimalFormat.format(total-1000000d));
		summaryViews[5].setText(Formats.twoDecimalFormat.format(profitRatio)+"%");
		summaryViews[4].setTextColor(c_profit);
		summaryViews[5].setTextColor(c_profit);
		int c_float = ColorUtil.parseColor(TrendColor.colorOf(floatProfit));
		summaryViews[6].setText(Formats.twoDecimalFormat.format(floatProfit));
		summaryViews[7].setText(floatProfitRatioStr);
		summaryViews[6].setTextColor(c_float);
		summaryViews[7].setTextColor(c_float);
	}

	
	private synchronized boolean isBusy(){
		return this.busy;
	}
	
	@Override
	public final void onResponse(Map result, int requestType){
		if(result == null){
			if(requestType == 416){
				this.footerView.setVisibility(View.INVISIBLE);
			}
			ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			
		}else if(requestType == 416){
			String content = (String)result.get("content");
			// Content without the "0~" prefix is ignored entirely for this request type.
			if(content.startsWith("0~")){
				content = content.substring(2);
				// Entries are "key=value" separated by "#"; the key selects money, holdings, rank
				// or user-info handling.
				String[] items = content.split("#");
				for(String item : items){
					String[] item_s = item.split("=");
					if(ApiPaths.userMoneyKey.equals(item_s[0])){
						String balance = item_s[1];
						// Money value "0~cash_..." uses only its first "_" field as the cash
						// balance.
						if(balance != null && balance.startsWith("0~")){
							String btempstr = balance.substring(balance.indexOf("~")+1);
							String[] balances = btempstr.split("_");
							cashBalance = Double.parseDouble(balances[0]);
						}else if(balance != null && balance.startsWith("1~")){
				        	//显示提示消息
				        	DialogMessage.message = balance.substring(balance.indexOf("~")+1);
				        	activity.showDialog(9999);
						}
					}else if(ApiPaths.holdPositionKey.equals(item_s[0])){
						String position = item_s[1];
						if(position != null){
							// Position value is "status~detail"; a missing detail part leaves
							// psDetail empty, which is treated as no holdings.
							String[] ps = position.split("~");
							String psDetail = "";
							if(ps.length > 1) psDetail = ps[1];
							if("0".equals(ps[0])){
								// Holdings and all three buffers are cleared before parsing, so a
								// repeated reply does not duplicate rows or codes.
								this.holdings.clear();
								stockCodes = new StringBuffer();
								stockNames = new StringBuffer();
								markets = new StringBuffer();
								if(psDetail == null || "".equals(psDetail)){// 没有持仓
									resetTotals();
									updateSummary();
								}else{
									parseHoldings(psDetail);
								}
							}else if("1".equals(ps[0])){
								DialogMessage.message = psDetail;
								activity.showDialog(7001);
							}else{
								DialogMessage.message = psDetail;
								activity.showDialog(9999);
							}
							
						}
						// Row maps are built from holdings whatever the status was, so a non-zero
						// status leaves the previous holdings on screen.
						List c_items = new ArrayList();
						// Empty holdings switch the footer to its no-data state with the message
						// that no stock is held.
						if(this.holdings.isEmpty()){
							footerView.setVisibility(View.VISIBLE);
							nodataLayout.setVisibility(View.VISIBLE);
							alertMsg.setText("当前没有持有任何股票");
							loadingLayout.setVisibility(View.INVISIBLE);
						}else{
							for(int i=0;i<this.holdings.size();i++){
								Map hoi = new HashMap();
								HoldingItem hi = (HoldingItem)this.holdings.get(i);
								hoi.put("stockCode", hi.getStockCode());
								hoi.put("stockName", hi.getStockName());
								hoi.put("stockNumber", hi.getStockNumber());
								hoi.put("numberCanSell", hi.getNumberCanSell());
								hoi.put("buyPrice", hi.getBuyPrice());
								hoi.put("latestPrice", hi.getLatestPrice());
								hoi.put("buyCost", hi.getBuyCost());
								hoi.put("currentMarketValue", hi.getCurrentMarketValue());
								hoi.put("floatProfitAndLoss", hi.getFloatProfit());
								hoi.put("profitAndLossRatio", hi.getProfitRatio());
								hoi.put("zhangdiee", hi.getChangeAmount());
								hoi.put("zhangdiefu", hi.getChangePercent());
								c_items.add(hoi);
							}
							
							
							//过滤交易权限
							if(sourceType == 2 && !((UserPersonalHomePageActivity)activity).positionLoaded){
								this.permItems.clear();
								this.permItems.addAll(c_items);
							}else{
								this.displayItems.clear();
								this.displayItems.addAll(c_items);
								listAdapter.notifyDataSetChanged();
							}
							
							
							footerView.setVisibility(View.INVISIBLE);
						}
						
						// On another user's page, the holdings footer is shown when access exists
						// or there is nothing to hide; otherwise the request-access view takes its
						// place.
						if(sourceType == 2){//target user's hold
							if(((UserPersonalHomePageActivity)activity).positionLoaded || this.holdings.isEmpty()){
								//有权限,显示仓位
								listContainer.removeAllViews();
								listContainer.addView(footerView);
							}else{
								//没有交易权限,显示申请买入权限界面
								String s = "handle current positino,  hasperm = " +((UserPersonalHomePageActivity)activity).positionLoaded;
								listContainer.removeAllViews();
								listContainer.addView(this.buyPermView);
							}
						}else{
							listContainer.removeAllViews();
							listContainer.addView(footerView);
						}
					}else if(ApiPaths.userRankKey.equals(item_s[0])){
						
					}else if(ApiPaths.getUserInfoKey.equals(item_s[0])){
						
					}
				}
			}
		}else if(requestType == 1001){
			String content = (String)result.get("content");
			if(content != null){
				// Level reply is "0~LV_VIP_x_experience_score_face"; at least six "_" fields are
				// required or the reply is ignored.
				if(content.startsWith("0~")){
					content = content.substring(content.indexOf("~")+1);
					String[] values = content.split("_");
					if(values.length >= 6){
						this.userLevelView.setText(Html.fromHtml("<u>LV"+values[0]+"</u>"));
						int type = NumberUtil.toInt(values[1]);
						// A positive VIP value is shown in yellow. A negative one drops its first
						// character and shows in grey, e.g. "-3" becomes "VIP3". Zero shows as
						// "VIP0" in grey.
						if(type > 0){
							this.vipLevelView.setText(Html.fromHtml("<u>VIP"+values[1]+"</u>"));
							this.vipLevelView.setTextColor(activity.getResources().getColorStateList(R.color.tv_color_yellow));
						}else if(type < 0){
							if(values[1] != null && values[1].length() > 1){
								this.vipLevelView.setText(Html.fromHtml("<u>VIP"+values[1].substring(1)+"</u>"));
								this.vipLevelView.setTextColor(activity.getResources().getColorStateList(R.color.tv_color_grey));
							}
						}else{
							this.vipLevelView.setText(Html.fromHtml("<u>VIP"+values[1]+"</u>"));
							this.vipLevelView.setTextColor(activity.getResources().getColorStateList(R.color.tv_color_grey));
						}
						this.experienceView.setText("经验："+values[3]);
						this.scoreView.setText("积分："+values[4]);
						setFace(values[5]);
						//注册组合权限和股票数权限
						SharedPreferences sp = activity.getSharedPreferences("USER_PERM", Activity.MODE_PRIVATE);
						String ul = sp.getString("user_level", null);
						String userollEnc = values[0]+"_"+values[1];//LV_VIP
						if(!userollEnc.equals(ul)){
							sp.edit().putString("user_level", userollEnc).commit();
							//查询组合权限
							ShareRequests.sendPermissionType(activity, this, "grp", 1004);
							//查询股票数权限
							ShareRequests.sendPermissionType(activity, this, "stock", 1005);
						}
					}
				}else if(content.startsWith("1~")){					
		        	//显示提示消息
		        	DialogMessage.message = content.substring(content.indexOf("~")+1);
					
		        	activity.showDialog(7001);
				}else{
		        	//显示提示消息
		        	DialogMessage.message = content.substring(content.indexOf("~")+1);
		        	activity.showDialog(9999);
				}
			}
		}else if(requestType == 1002){
			String content = (String)result.get("content");
			if(content != null){
				// Rank reply is "0~returnPct_beatPct|...", so the content must contain a "|" for
				// contents[1] to exist; only the first part is displayed.
				if(content.startsWith("0~")){
					content = content.substring(content.indexOf("~")+1);
					String[] contents = content.split("\\|");
					String[] total = contents[0].split("_");
					String[] subTotal = contents[1].split("_");
					StringBuffer sb = new StringBuffer();
					// A leading minus sign picks green for the return, otherwise red; the
					// beaten-user percentage is always red.
					if(total[0].startsWith("-")){
						sb.append("<font color=\"#cccccc\">模拟炒股总收益</font><font color=\"#00ff66\">");
					}else{
						sb.append("<font color=\"#cccccc\">模拟炒股总收益</font><font color=\"#ff6666\">");
					}
					sb.append(total[0]).append("%</font>");
					sb.append("<font color=\"#cccccc\">，战胜</font>");
					sb.append("<font color=\"#ff6666\">").append(total[1]).append("%</font>");
					sb.append("<font color=\"#cccccc\">的用户。");
					rankView.setText(Html.fromHtml(sb.toString()));
				}else if(content.startsWith("1~")){					
		        	//显示提示消息
		        	DialogMessage.message = content.substring(content.indexOf("~")+1);
					
		        	activity.showDialog(7001);
				}else{
		        	//显示提示消息
		        	DialogMessage.message = content.substring(content.indexOf("~")+1);
		        	activity.showDialog(9999);
				}
			}
		}else if(requestType == 1003){
			String content = (String)result.get("content");
			if(content != null){
				if(content.startsWith("0~")){
					// Banner reply is "0~id^title^url|id^title^url..."; an empty payload keeps the
					// existing banner items.
					String advmsg = content.substring(content.indexOf("~")+1);
					if(advmsg != null && !"".equals(advmsg)){
						advItems.clear();
						String[] items = advmsg.split("\\|");
						for(String item : items){
							String[] item_s = item.split("\\^");
							Map item_m = new HashMap();
							item_m.put("id", item_s[0]);
							item_m.put("title", item_s[1]);
							item_m.put("url", item_s[2]);
							advItems.add(item_m);
						}
						this.refreshAdvBanner();
					}
				}else if(content.startsWith("1~")){
		        	//显示提示消息
		        	DialogMessage.message = content.substring(content.indexOf("~")+1);
					activity.showDialog(7001);
				}else{
		        	DialogMessage.message = content.substring(content.indexOf("~")+1);
		        	activity.showDialog(9999);
				}
			}
		}else if(requestType == 1004){
			String content = (String)result.get("content");
			if(content != null){
				// Permission reply needs at least seven "_" fields; the seventh is parsed as a
				// float and truncated, e.g. "12.0" stores 12 as perm_group_num.
				if(content.startsWith("0~")){
					String perminfo = content.substring(content.indexOf("~")+1);					
					if(perminfo != null && !"".equals(perminfo)){						
						String[] perms = perminfo.split("_");
						if(perms.length >= 7){
							SharedPreferences sp = activity.getSharedPreferences("USER_PERM", Activity.MODE_PRIVATE);
							sp.edit().putInt("perm_group_num", (int)Float.parseFloat(perms[6])).commit();
						}
					}
				}else if(content.startsWith("1~")){
		        	//显示提示消息
		        	DialogMessage.message = content.substring(content.indexOf("~")+1);
					activity.showDialog(7001);
				}else{
		        	DialogMessage.message = content.substring(content.indexOf("~")+1);
		        	activity.showDialog(9999);
				}
			}		
		}else if(requestType == 1005){
			String content = (String)result.get("content");
			if(content != null){
				// Same format as the group permission reply, but the truncated seventh field is
				// stored as perm_stock_num.
				if(content.startsWith("0~")){
					String perminfo = content.substring(content.indexOf("~")+1);					
					if(perminfo != null && !"".equals(perminfo)){						
						String[] perms = perminfo.split("_");
						if(perms.length >= 7){
							SharedPreferences sp = activity.getSharedPreferences("USER_PERM", Activity.MODE_PRIVATE);
							sp.edit().putInt("perm_stock_num", (int)Float.parseFloat(perms[6])).commit();
						}
					}
				}else if(content.startsWith("1~")){
		        	//显示提示消息
		        	DialogMessage.message = content.substring(content.indexOf("~")+1);
					activity.showDialog(7001);
				}else{
		        	DialogMessage.message = content.substring(content.indexOf("~")+1);
		        	activity.showDialog(9999);
				}
			}	
		}
		
		else if(requestType == 1006){
			String content = (String)result.get("content");
			if(content != null){
				// An access grant marks the host activity's positions and entrusts as loaded,
				// swaps the request-access view for the footer, and shows the rows held in
				// permItems. This branch casts the activity to UserPersonalHomePageActivity.
				if(content.startsWith("0~")){
					String msg = content.substring(content.indexOf("~")+1);
					ToastUtil.showShort(activity, msg);
					((UserPersonalHomePageActivity)activity).positionLoaded = true;
					((UserPersonalHomePageActivity)activity).entrustLoaded = true;					
					//有权限,显示仓位
					listContainer.removeAllViews();
					listContainer.addView(footerView);
					displayItems.clear();
					displayItems.addAll(permItems);
					listAdapter.notifyDataSetChanged();
				}else if(content.startsWith("1~")){					
		        	//显示提示消息
		        	DialogMessage.message = content.substring(content.indexOf("~")+1);					
		        	activity.showDialog(7001);
				}else if(content.startsWith("5~")){
					if(activity instanceof MyBaseActivity){
						MyBaseActivity mba = (MyBaseActivity)activity;
						//弹出详细提示界面
						mba.dialogMessage = content.substring(content.indexOf("~")+1);
						mba.showDialog(6004);
					}
				}else{
		        	DialogMessage.message = content.substring(content.indexOf("~")+1);
		        	activity.showDialog(9999);
				}
			}
		}
		super.onResponse(result, requestType);
	}

	/**
	 * Inflated only for sourceType 2; shown in listContainer while another user's holdings are
	 * hidden.
	 */
	private View buyPermView;
	/**
	 * Holds the no-data and loading layouts; listContainer shows either this view or buyPermView.
	 */
	View footerView;
	private LinearLayout listContainer;

	private LinearLayout nodataLayout;
	private LinearLayout loadingLayout;
	private TextView alertMsg;
	SimpleAdapter listAdapter;
	private ListView listView;
	Button actionButton;

	/**
	 * Stores the level code and shows the matching face drawable looked up by
	 * FaceImages.faceResId.
	 */
	public final void setFace(String levelCode){
		this.levelCode = levelCode;
		int frsid = FaceImages.faceResId(this.levelCode);
		faceImage.setImageDrawable(activity.getResources().getDrawable(frsid));
	}
    
	@Override
	public final void initViews() {
		LayoutInflater inflater = activity.getLayoutInflater();
		if(activity instanceof UserPersonalHomePageActivity){
			userName = ((UserPersonalHomePageActivity)activity).userName;
			sourceType = 2;
			//申请买入权限
			buyPermView = inflater.inflate(R.layout.buy_perm_user_action, null);
			((TextView)buyPermView.findViewById(R.id.desc)).setText("该用户持仓记录被隐藏");
			Button btn = (Button)buyPermView.findViewById(R.id.btn);
			btn.setOnClickListener(new ViewBullTradesClickListener(this));
		}else if(activity instanceof PersonalTradingCenterActivity){
			sourceType = 1;
			SharedPreferences sp = activity.getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE);
			userName = sp.getString("user_name", null);
		}
		//generate set the summary item
		View headerView = inflater.inflate(R.layout.current_position_header, null);
		// Both arrays hold eight entries, so every summaryViews slot gets a view.
		for(int i=0;i<summaryViewIds.length;i++){
			summaryViews[i] = (TextView) headerView.findViewById(summaryViewIds[i]);
		}
		userLevelView = (TextView)headerView.findViewById(R.id.user_level);
		vipLevelView = (TextView)headerView.findViewById(R.id.vip_level);
		helpLinkView = (TextView)headerView.findViewById(R.id.help_link);
		helpLinkView.setText(Html.fromHtml("<u>>>加速升级</u>"));
		userLevelView.setOnClickListener(new HelpPageClickListener(this));
		vipLevelView.setOnClickListener(new VipHelpClickListener(this));
		helpLinkView.setOnClickListener(new SpeedUpClickListener(this));
		experienceView = (TextView)headerView.findViewById(R.id.user_experience);
		scoreView = (TextView)headerView.findViewById(R.id.user_score);
		rankView = (TextView)headerView.findViewById(R.id.user_rank);
		clearLinkView = (TextView)headerView.findViewById(R.id.clear_link);
		faceImage = (ImageView)headerView.findViewById(R.id.face);
		faceHiddenView = headerView.findViewById(R.id.face_hidden);
		RelativeLayout adv_layout = (RelativeLayout)headerView.findViewById(R.id.adv_layout);
		advFlipper = (ViewFlipper)headerView.findViewById(R.id.dynamic_msg);
		advFlipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_up_in));
		advFlipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_up_out));
		// Flipping starts before the banner request returns; the flipper stays empty until a 1003
		// reply fills it.
		advFlipper.startFlipping();
		SharedPreferences sp = activity.getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE);
		String cookie = sp.getString("cookie", null);
		StringBuffer reqUrl = new StringBuffer();
		reqUrl.append(UrlBuilder.getServerUrl(activity));
		reqUrl.append(ApiPaths.scrollInfoPath).append("app=simu");
		HttpTask q_dynamicInfo = new HttpTask(this, 1003);
		q_dynamicInfo.execute(new String[]{reqUrl.toString(),cookie});
		
		// Another user's page disables the face picker and hides the clear and help links; the own
		// trading centre wires the face picker and the bull-tracking link instead.
		if(sourceType == 2){//target user's hold
			faceHiddenView.setEnabled(false);
			clearLinkView.setVisibility(View.INVISIBLE);
			adv_layout.removeViewInLayout(this.clearLinkView);
			helpLinkView.setVisibility(View.INVISIBLE);
		}else if(sourceType == 1){
			faceHiddenView.setOnClickListener(new FaceSelectClickListener(this));
			clearLinkView.setText(Html.fromHtml("<u>追踪牛人</u>"));
			clearLinkView.setOnClickListener(new BullManClickListener(this));
		}
		//generate the empty item list, the item will be added when handle data
		this.listContainer = (LinearLayout)inflater.inflate(R.layout.empty_linearlayout, null);
		this.footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
		nodataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading);
		alertMsg = (TextView)footerView.findViewById(R.id.alert_msg);
		// The adapter reads displayItems directly, so every change to that list must be followed
		// by notifyDataSetChanged.
		listAdapter = new HoldingsAdapter(this, activity, displayItems, columnKeys, rowViewIds);
		listView  = (ListView)rootView.findViewById(android.R.id.list);
		// Header and footer are added before setAdapter and marked non-selectable.
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(listContainer, null, false);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new HoldingItemClickListener(this));
		super.initViews();
	}

	@Override
	public final void reset() {
		this.holdings.clear();
		this.displayItems.clear();
		permItems.clear();
		listAdapter.notifyDataSetChanged();
		stockCodes = new StringBuffer();
		stockNames = new StringBuffer();
		markets = new StringBuffer();
	}

	@Override
	public final void loadData() {
		if(sourceType == 2){//target user's hold
			if(!((UserPersonalHomePageActivity)activity).positionLoaded){
				//没有交易权限,显示申请买入权限界面
				String s = "load data , source == 2, hasperm = " +((UserPersonalHomePageActivity)activity).positionLoaded;

				listContainer.removeAllViews();
				listContainer.addView(buyPermView);
			}else{
				//有权限,显示仓位
				listContainer.removeAllViews();
				listContainer.addView(footerView);
			}
		}else{
			listContainer.removeAllViews();
			listContainer.addView(footerView);
		}
		//等级
		SharedPreferences sp = activity.getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE);
		if(userName == null || "".equals(userName)){
			userName = sp.getString("user_name", null);
		}
		if(userName != null){
			String cookie = sp.getString("cookie", null);
			StringBuffer reqUrl = new StringBuffer();
			reqUrl.append(UrlBuilder.getServerUrl(activity));
			reqUrl.append(ApiPaths.userRankNewPath).append("uname=").append(URLEncoder.encode(userName));
			HttpTask q_level = new HttpTask(this, 1001);
			q_level.execute(new String[]{reqUrl.toString(),cookie});
		}else{
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);
		}
		//排名
		SharedPreferences sp2 = activity.getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE);
		if(userName == null || "".equals(userName)){
			userName = sp2.getString("user_name", null);
		}
		if(userName != null){
			String cookie = sp2.getString("cookie", null);
			StringBuffer reqUrl = new StringBuffer();
			reqUrl.append(UrlBuilder.getServerUrl(activity));
			reqUrl.append(ApiPaths.userRankPath).append("uname=").append(URLEncoder.encode(userName));
			HttpTask q_rank = new HttpTask(this, 1002);
			q_rank.execute(new String[]{reqUrl.toString(),cookie});
		}else{
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);
		}
		//仓位
		this.footerView.setVisibility(View.VISIBLE);
		nodataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		SharedPreferences sp3 = activity.getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE);
		if(userName == null || "".equals(userName)){
			userName = sp3.getString("user_name", null);
		}
		String cookie = sp3.getString("cookie", null);
		if(userName != null){
			StringBuffer reqUrl = new StringBuffer();
			reqUrl.append(UrlBuilder.getServerUrl(activity));
			reqUrl.append(ApiPaths.sumRequestPath);
			Map servParam = new HashMap();
			StringBuffer param = new StringBuffer();
			// The user name is escaped for the hand-built JSON: backslashes first, so the
			// backslash added before each quote is not doubled, e.g. a"b becomes a\"b.
			param.append("{\"uname\":\"").append(userName.replace("\\", "\\\\").replace("\"", "\\\"")).append("\",\"");
			param.append(ApiPaths.userMoneyKey).append("\":\"\",\"");
			param.append(ApiPaths.holdPositionKey).append("\":\"\",\"");
			param.append(ApiPaths.userRankKey).append("\":{\"type\":\"s\"}}");
			// The param asks for money, holdings and rank in one request; the reply's
			// "#"-separated keys are handled in onResponse type 416.
			servParam.put("param", param.toString());
			param.toString();
			HttpTask currentPositionTask = new HttpTask(this, 416, servParam);
			currentPositionTask.execute(new String[]{reqUrl.toString(),cookie});
		}else{
			this.footerView.setVisibility(View.VISIBLE);
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);		
		}
		
		super.loadData();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}


	@Override
	public final void onRefresh() {
		// A refresh only re-requests quotes for the codes already collected and does not reload
		// holdings; with no codes collected, no quote load starts.
		this.requestQuotes();
		super.onRefresh();
	}
	
	
}
