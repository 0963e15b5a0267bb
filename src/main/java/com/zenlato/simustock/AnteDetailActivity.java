/*
 * Shows one long-versus-short bet: the bet's details, a paged list of stake records, and bar
 * charts comparing the up and down sides by people and by gold beans. onCreate reads anteId,
 * stockName and stockSymbol from the intent, binds the views and calls loadDetail, which sends a
 * detail request (code 1003) and the first record page (code 1001). Both results, and the vote
 * result (code 1002, sent from vote), are handled in onResponse by the code passed to each
 * HttpTask. Paging state is shared by loadMoreRecords, onScroll and onResponse through pageIndex,
 * noMoreData and loadingMore. After a successful vote, dataModified is set so the back key reports
 * the change to the caller.
 */
package com.zenlato.simustock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlato.constants.DialogMessage;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.util.ToastUtil;
import com.zenlato.simustock.span.ColoredClickableSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多空对决-明细界面
 */
public class AnteDetailActivity extends MyBaseActivity implements AbsListView.OnScrollListener{
	
	/**
	 * Rows for the record list; each is a map filled by parseRecords. Page responses append to it,
	 * and a successful vote clears it before reloading.
	 */
	List anteRecords = new ArrayList();
	
	/**
	 * Gold beans staked per vote; it is sent as the poll parameter and added to the local money
	 * total when a vote succeeds.
	 */
	int pollGoldBean = 200;
	
	/**
	 * Row keys matched by position to recordViewIds; parseRecords fills exactly these five keys.
	 */
	String[] recordKeys = new String[]{
		"userName", "userLevel", "userWinRatio", "anteGoldBeanNum", "antePosition"
		};
		int[] recordViewIds = {
			R.id.user_name, R.id.user_level, R.id.user_win_ratio, R.id.ante_gold_bean_num, R.id.ante_position
		};
		/**
		 * Records are separated by '|' and fields by '_'; field 2 is skipped. For example
		 * "amy_3_x_0.6_200_U" gives userName amy, userLevel LV3, userWinRatio 0.6, anteGoldBeanNum
		 * 200, antePosition U. Each record needs at least six fields or indexing throws
		 * ArrayIndexOutOfBoundsException.
		 */
		private List parseRecords(String response){
			List result = new ArrayList();
			String[] items = response.split("\\|");
			for(int i=0; i<items.length; i++){
				String[] values = items[i].split("_");
				Map row = new HashMap();
				row.put("userName",  values[0]);
				row.put("userLevel", "LV" + values[1]);
				row.put("userWinRatio", values[3]);
				row.put("anteGoldBeanNum", values[4]);
				row.put("antePosition", values[5]);
				result.add(row);
			}
			// A page shorter than pageSize is the last one, so onScroll stops asking for more.
			if(items.length < pageSize){
				noMoreData = true;
			}
			return result;
		}
		/**
		 * Page number for the next request; loadMoreRecords increments it after use and failed
		 * responses decrement it back.
		 */
		private int pageIndex = 0;
		private int pageSize = 10;
		/**
		 * Set by a short, empty or error page; blocks further loads from onScroll until a vote
		 * resets it.
		 */
		private boolean noMoreData = false;
		/**
		 * Guards against a second page request while one is in flight; cleared in every 1001
		 * response branch.
		 */
		private boolean loadingMore = false;
		boolean isBetting = false;
		
		
		private View footerView;
		
		private AnteRecordAdapter listAdapter;
		
		/**
		 * Maximum bar height in pixels, measured once; 0 means not yet measured.
		 */
		private double barMaxHeight;
		
		/**
		 * True once a vote succeeded; onKeyDown then returns it to the caller as the modifyData
		 * extra.
		 */
		private boolean dataModified;
	
	private String anteId;
	private String stockName;
	String stockSymbol;
	
	private TextView detailView;
	private TextView openTimeView;
	private TextView overTimeView;
	private TextView statusView;
	
	private TextView upPersonNumView;
	private TextView upPersonBar;
	
	private TextView downPersonNumView;
	private TextView downPersonBar;
	
	private TextView upMoneyView;
	private TextView upMoneyBar;
	
	private TextView downMoneyView;
	private TextView downMoneyBar;
	
	String stockCode;
	private String userLevel;
	private String dateTime;
	private String guessPrice;
	private int upPersonNum;
	private int downPersonNum;
	private int upMoneyNum;
	private int downMoneyNum;
	private String openTimeText;
	private String closeTimeText;
	
	/**
	 * Side of the pending vote, set by vote so the 1002 response knows which totals to raise.
	 */
	private boolean isUpVote;
	
	/**
	 * Both requests carry the stored cookie from the USER_INFORMATION preferences. The record page
	 * is requested right after the detail, so the two responses can arrive in either order.
	 */
	private void loadDetail(){
		SharedPreferences myPrefs = this.getSharedPreferences("USER_INFORMATION", 0);		
		StringBuffer url = new StringBuffer();
		url.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.betDetailPath).append("bet_id=").append(anteId);		
		//get the cookie from the local config file
		String cookie=myPrefs.getString("cookie", null);
		String[] params=new String[]{url.toString(), cookie};
		new HttpTask(this, 1003).execute(params);
		//加载下注记录
		loadMoreRecords();
	}
	
	/**
	 * Shows the loading footer; onResponse hides it again for every 1001 result.
	 */
	private void loadMoreRecords(){
		loadingMore = true;
		footerView.setVisibility(View.VISIBLE);
		SharedPreferences myPrefs=this.getSharedPreferences("USER_INFORMATION", 0);
		StringBuffer url = new StringBuffer();
		// pg_num takes the current pageIndex before the increment: the first call asks for page 0
		// with count 10 and leaves pageIndex at 1.
		url.append(UrlBuilder.getServerUrl(this)).append(ApiPaths.betUsersPath).append("bet_id=").append(anteId).append("&pg_num=").append(pageIndex++).append("&count=").append(pageSize);		
		//get the cookie from the local config file
		String cookie=myPrefs.getString("cookie", null);
		String[] params=new String[]{url.toString(), cookie};
		new HttpTask(this, 1001).execute(params);
	}
	
	private void refreshViews(){
		TextView detailView = this.detailView;
		
		UserNameSpan userClickSpan = new UserNameSpan(this);

		StockNameSpan stockClickSpan = new StockNameSpan(this);

		String dateString = null;
		String timeString = null;
		// A 19-character dateTime is split into the date (first 10 characters) and the clock after
		// the separator at index 10. Only five session clock times map to a label; any other clock
		// leaves timeString null, so no time span is set below.
		if(dateTime!=null && dateTime.length() == 19){
			dateString = dateTime.substring(0,10);
			String clockString = dateTime.substring(11);
			if("09:25:00".equals(clockString)){
				timeString = "开盘";
			}else if("09:30:00".equals(clockString)){
				timeString = "开盘";
			}else if("11:30:00".equals(clockString)){
				timeString = "上午收盘";
			}else if("13:00:00".equals(clockString)){
				timeString = "下午开盘";
			}else if("15:00:00".equals(clockString)){
				timeString = "收盘";
			}
		}
		
		// Sentence layout: stockCode, "(LV", userLevel, ") : ", stockName, "在", date, label,
		// question text, guessPrice, "元?". The span offsets below depend on this exact order and
		// on these literal lengths.
		StringBuffer content=new StringBuffer();
		content.append(stockCode).append("(LV").append(userLevel).append(") : ")
		.append(stockName)
		.append("在").append(dateString)
		.append(timeString).append("价格将高于还是低于")
		.append(guessPrice).append("元?");
		Spannable timeSpan = new SpannableString(content.toString());

		
		int from = 0;

		
		// The extra 4 covers "(LV" and ")". With a 6-character stockCode and level "3", the
		// clickable span covers characters 0 to 11, i.e. "xxxxxx(LV3)".
		int to = from + stockCode.length() + userLevel.length()+4;
		ColoredClickableSpan senderSpan = new ColoredClickableSpan(userClickSpan, getResources().getColor(R.color.C_STOCK_CODE), true);
		timeSpan.setSpan(senderSpan, from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		
		// Skips the three characters " : " that follow ")", so the span starts at stockName.
		from = to + 3;

		to = from + stockName.length();
		ColoredClickableSpan titleSpan = new ColoredClickableSpan(stockClickSpan, getResources().getColor(R.color.C_PURE_YELLOW), true);
		timeSpan.setSpan(titleSpan, from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		if(timeString != null){
			// Skips "在" (1 character) plus the 10-character date, so the span lands on the session
			// label.
			from = to + 11;
			to = from + timeString.length();
	        ForegroundColorSpan timeStringSpan = new ForegroundColorSpan(Color.YELLOW);
	        timeSpan.setSpan(timeStringSpan, from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	
		detailView.setText(timeSpan);
		
		//开启链接动作，可点击的文字才能响应点击
		this.detailView.
		setMovementMethod(LinkMovementMethod.getInstance());

		
		openTimeView.setText("开局时间："+openTimeText);
		overTimeView.setText("押注截止时间："+closeTimeText);
		
		upPersonNumView.setText(""+upPersonNum);
		downPersonNumView.setText(""+downPersonNum);
		upMoneyView.setText(""+upMoneyNum);
		downMoneyView.setText(""+downMoneyNum);
		
		// Measured on the first refresh: the up-person bar height minus twice the open-time row
		// height. Later refreshes reuse it.
		if(barMaxHeight==0){
			barMaxHeight = upPersonBar.getHeight()-openTimeView.getHeight()*2;
		}
		
		// Each bar is scaled against the larger side, so the leading side always fills
		// barMaxHeight. For example, 40 up and 10 down with a maximum of 200 give heights 200 and
		// 50. If both counts are 0, the ratio is NaN and the cast gives height 0.
		double maxPersonNum = Math.max(upPersonNum, downPersonNum);
		double upPersonRatio = upPersonNum/maxPersonNum;
		double downPersonRatio = downPersonNum/maxPersonNum;
		
		RelativeLayout.LayoutParams upPersonParams = (RelativeLayout.LayoutParams) upPersonBar.getLayoutParams();
		upPersonParams.height = (int)(barMaxHeight*upPersonRatio);
		upPersonBar.setLayoutParams(upPersonParams);

		RelativeLayout.LayoutParams downPersonParams = (RelativeLayout.LayoutParams) downPersonBar.getLayoutParams();
		downPersonParams.height = (int)(barMaxHeight*downPersonRatio);
		downPersonBar.setLayoutParams(downPersonParams);
		
		
		double maxMoneyNum = Math.max(upMoneyNum, downMoneyNum);
		double upMoneyRatio = upMoneyNum/maxMoneyNum;
		double downMoneyRatio = downMoneyNum/maxMoneyNum;
		
		RelativeLayout.LayoutParams upMoneyParams = (RelativeLayout.LayoutParams) upMoneyBar.getLayoutParams();
		upMoneyParams.height = (int)(barMaxHeight*upMoneyRatio);
		upMoneyBar.setLayoutParams(upMoneyParams);

		RelativeLayout.LayoutParams downMoneyParams = (RelativeLayout.LayoutParams) downMoneyBar.getLayoutParams();
		downMoneyParams.height = (int)(barMaxHeight*downMoneyRatio);
		downMoneyBar.setLayoutParams(downMoneyParams);
	}

	@Override
	public final void onResponse(Map m, int reqCode){
    	// A null map means the request failed. For a page request, the increment is undone and
    	// loadingMore is cleared so that scrolling can retry the same page.
    	if(m==null){
    		ToastUtil.showShort(this, "网络异常，请稍后重试！");
			if(reqCode==1001){
				pageIndex--;
				footerView.setVisibility(View.INVISIBLE);
				loadingMore = false;
			}
    	}else{
    		
    		if(reqCode==1001){
    			String response=(String)m.get("content");
        		List records = new ArrayList();
        		if(response!=null){
        			// Responses start with a status code and '~': 0 is success with a payload, 1
        			// and other codes carry a message for a dialog. If there is no '~', indexOf
        			// returns -1 and the whole text becomes the message.
        			if(response.startsWith("0~")){
        				//加载数据成功
        				String content = response.substring(response.indexOf("~")+1);
        				if(content!=null && content.length()>0){
        					//解析数据
        					records = parseRecords(content);
        				}else{
        					// An empty success payload means there are no more records.
        					noMoreData = true;
        				}
        			}else if(response.startsWith("1~")){
        				noMoreData = true;
        				DialogMessage.message = response.substring(response.indexOf("~")+1);
        				showDialog(7001);
        			}else{
        				//失败：
        				noMoreData = true;
        				DialogMessage.message = response.substring(response.indexOf("~")+1);
        				showDialog(9999);
        			}
        		}else{
        			// Null content undoes the page increment, but noMoreData stays as it was.
        			pageIndex--;
        		}
        		// Runs for every non-null map, so the footer is hidden and loadingMore cleared
        		// even when records is empty.
        		anteRecords.addAll(records);
    			listAdapter.notifyDataSetChanged();
    			footerView.setVisibility(View.INVISIBLE);
    			loadingMore = false;
    		}else if(reqCode==1002){
    			//投票
    			String response=(String)m.get("content");
        		if(response!=null){
        			if(response.startsWith("0~")){
        				//投票成功
        				ToastUtil.showShort(this, response.substring(response.indexOf("~")+1));
        				// Totals are raised locally first so the bars update at once; loadDetail
        				// then replaces them with server values.
        				if(this.isUpVote){
                			this.upPersonNum++;
                			this.upMoneyNum = this.upMoneyNum+this.pollGoldBean;
                		}else{
                			this.downPersonNum++;
                			this.downMoneyNum = this.downMoneyNum+this.pollGoldBean;
                		}
                		refreshViews();
                		this.dataModified = true;
                		// Paging is reset before loadDetail because loadMoreRecords reads
                		// pageIndex. The cleared list is refilled from page 0.
                		this.anteRecords.clear();
                		this.pageIndex = 0;
                		this.noMoreData = false;
                		this.loadingMore = false;
                		this.loadDetail();
        			}else if(response.startsWith("1~")){
        				DialogMessage.message = response.substring(response.indexOf("~")+1);
        				showDialog(7001);
        			}else if(response.startsWith("5~")){
        				// Code 5 stores its message in the base class's dialogMessage rather than
        				// DialogMessage.message, and opens dialog 6004.
        				this.dialogMessage = response.substring(response.indexOf("~")+1);
        				showDialog(6004);
        			}
        			else{
        				//失败：
        				DialogMessage.message = response.substring(response.indexOf("~")+1);
        				showDialog(9999);
        			}
        		}
    		}else if(reqCode==1003){
    			//加载多空对决明细
				String response=(String)m.get("content");
            	if(response!=null){
            		if(response.startsWith("0~")){
            			//加载数据成功
                		String content = response.substring(response.indexOf("~")+1);
                		if(content!=null && content.trim().length()>0){
                			//解析数据
                			String[] valueArray = content.split("_");
                			stockCode = valueArray[1];
                			userLevel = valueArray[2];
                			dateTime = valueArray[4];
                			guessPrice = valueArray[5];
                			
                			openTimeText = valueArray[10];
                			closeTimeText = valueArray[11];
                			
                			upPersonNum = Integer.parseInt(valueArray[8]);
                			downPersonNum = Integer.parseInt(valueArray[9]);
                			upMoneyNum = Integer.parseInt(valueArray[6]);
                			downMoneyNum = Integer.parseInt(valueArray[7]);
                			
                			// Only status N marks betting as open. Each recognised letter sets its
                			// own label and color; an unknown letter leaves statusView unchanged.
                			if("N".equals(valueArray[12])){
                				this.isBetting = true;
                				statusView.setText("押注");
                				statusView.setTextColor(getResources().getColor(R.color.C_PURE_YELLOW));
                			}else if ("E".equals(valueArray[12])) {
                				statusView.setText("停押");
                				statusView.setTextColor(getResources().getColor(R.color.C_TEXT));
							}else if ("D".equals(valueArray[12])) {
								statusView.setText("多胜");
								statusView.setTextColor(getResources().getColor(R.color.C_STOCK_UP));
							}else if ("K".equals(valueArray[12])) {
								statusView.setText("空胜");
								statusView.setTextColor(getResources().getColor(R.color.C_STOCK_DOWN));
							}else if ("P".equals(valueArray[12])) {
								statusView.setText("平局");
								statusView.setTextColor(getResources().getColor(R.color.C_TEXT));
							}else if("I".equals(valueArray[12])){
								statusView.setText("无效");
								statusView.setTextColor(getResources().getColor(R.color.C_STOCK_CODE));
							}
                			
                			refreshViews();
                		}
            		}else if(response.startsWith("1~")){
        				DialogMessage.message = response.substring(response.indexOf("~")+1);
        				showDialog(7001);
        			}else{
            			//失败：
            			DialogMessage.message = response.substring(response.indexOf("~")+1);
            			showDialog(9999);
            		}
            	}
    		}
    	}
    }
	
	/**
	 * The chosen side is recorded before the request so that the 1002 response can credit the
	 * right totals.
	 */
	public final void vote(boolean upperVote){
		this.isUpVote = upperVote;
		SharedPreferences myPrefs=this.getSharedPreferences("USER_INFORMATION", 0);
		String userName = myPrefs.getString("user_name", null);
		// A stored user_name counts as logged in; without it no request is sent and a login prompt
		// is shown.
		if(userName!=null){
			StringBuffer url = new StringBuffer();
			url.append(UrlBuilder.getServerUrl(this));
			url.append(ApiPaths.enterBetPath);
			url.append("bet_id=").append(this.anteId);
			url.append("&dir=");
			if(upperVote){
				url.append("U");
			}else{
				url.append("D");
			}
			url.append("&poll=").append(this.pollGoldBean);
			
			
			//get the cookie from the local config file
			final String cookie=myPrefs.getString("cookie", null);
			final String[] params=new String[]{url.toString(), cookie};
			
			new HttpTask(this, 1002).execute(params);
		}else{
			DialogMessage.message = "本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}
	}
	
	@Override
	protected void onCreate(Bundle myInstanceState) {
        super.onCreate(myInstanceState);

        this.setupLayout(R.layout.ante_detail_main, 0);
        titleView.setText("多空对决明细");
        
        // These extras must be present: anteId goes into every request URL, and refreshViews takes
        // stockName.length().
        anteId = getIntent().getStringExtra("anteId");
        stockName = getIntent().getStringExtra("stockName");
        stockSymbol = getIntent().getStringExtra("stockSymbol");
        
        detailView = (TextView)findViewById(R.id.ante_detail);
        openTimeView = (TextView)findViewById(R.id.ante_open_time);
        overTimeView = (TextView)findViewById(R.id.ante_over_time);
        statusView = (TextView)findViewById(R.id.ante_status);
        View tradeLayout = findViewById(R.id.trade_layout);
        TextView personLabelView = (TextView)tradeLayout.findViewById(R.id.person_label);
        TextView moneyLabelView = (TextView)tradeLayout.findViewById(R.id.money_label);
        personLabelView.setText("押注人数");
        moneyLabelView.setText("押注金豆数");
        
        
        
        upPersonNumView = (TextView)tradeLayout.findViewById(R.id.person_num_up);
        upPersonBar = (TextView)tradeLayout.findViewById(R.id.person_num_up_bar);
        downPersonNumView = (TextView)tradeLayout.findViewById(R.id.person_num_down);
        downPersonBar = (TextView)tradeLayout.findViewById(R.id.person_num_down_bar);
        upMoneyView = (TextView)tradeLayout.findViewById(R.id.person_money_up);
        upMoneyBar = (TextView)tradeLayout.findViewById(R.id.person_money_up_bar);
        downMoneyView = (TextView)tradeLayout.findViewById(R.id.person_money_down);
        downMoneyBar = (TextView)tradeLayout.findViewById(R.id.person_money_down_bar);
        
        
        Button upVoteBtn = (Button)tradeLayout.findViewById(R.id.guess_up);
        Button downVoteBtn = (Button)tradeLayout.findViewById(R.id.guess_down);
        
        upVoteBtn.setOnClickListener(new GuessUpClickListener(this));
        downVoteBtn.setOnClickListener(new GuessDownClickListener(this));
        
        footerView = getLayoutInflater().inflate(R.layout.footer_loading, null);
        
		listAdapter = new AnteRecordAdapter(this, this, anteRecords, recordKeys, recordViewIds);

		ListView list = (ListView) findViewById(android.R.id.list);
		// The footer is added before setAdapter; ListView on older Android versions requires this
		// order. The footer also counts in totalItemCount for onScroll.
		list.addFooterView(footerView, null, true);

		list.setAdapter(listAdapter);
		list.setOnItemClickListener(new RecordItemClickListener(this));
		
		// 滚动到最后一行时加载更多记录
		list.setOnScrollListener(this);
        
        // Called last because loadMoreRecords uses footerView and anteId.
        loadDetail();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set only when a vote succeeded; otherwise the caller receives the default
		// result.
		if(keyCode == KeyEvent.KEYCODE_BACK && dataModified) {
			setResult(RESULT_OK, new Intent().putExtra("modifyData", dataModified));
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//处理滚动到列表末尾，需要加载更多
		boolean loadMore = (!noMoreData && (firstVisibleItem + visibleItemCount >= totalItemCount) && totalItemCount > 1);
		if (loadMore && !loadingMore) {
			footerView.setVisibility(View.VISIBLE);
			loadMoreRecords();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id_2) {
		Dialog dialog;
		// Dialog 208 builds the up-bet dialog and 209 the down-bet dialog; other ids go to the
		// base class.
		switch(id_2) {
			case 208:
				dialog = this.createBetDialog(true);
				break;
			case 209:
				dialog = this.createBetDialog(false);
				break;
			default:
				dialog = super.onCreateDialog(id_2);
		}
		return dialog;
	}
	
	private Dialog createBetDialog(final boolean upOrDown){
		// Bet amounts pair by index with radioId, so both arrays must keep the same order and
		// length; RadioCheckListener receives both along with its index.
		final int[] betNumArray = new int[]{200,500,1000,2000,3000,5000};
		
		int[] radioId = new int[] {
				R.id.rb_200,
				R.id.rb_500,
				R.id.rb_1000,
				R.id.rb_2000,
				R.id.rb_3000,
				R.id.rb_5000};
		
		final LayoutInflater factory = LayoutInflater.from(this);
		
		final View textEntryView = factory.inflate(
				R.layout.dialog_sp_game_overview_ante_up_down, null);
		final RadioButton[] rb = new RadioButton[radioId.length];
		for (int i = 0; i < radioId.length; i++) {
			rb[i] = (RadioButton) textEntryView.findViewById(radioId[i]);
			rb[i].setOnCheckedChangeListener(new RadioCheckListener(this, i, rb, radioId, betNumArray));
		}
		
		Button bet = (Button)textEntryView.findViewById(R.id.confirm);
		Button cancel = (Button)textEntryView.findViewById(R.id.cancel);
		
		// The confirm and cancel listeners receive the side chosen when the dialog was built.
		bet.setOnClickListener(new BetConfirmListener(this, upOrDown));
		cancel.setOnClickListener(new BetCancelListener(this, upOrDown));
		
		return new AlertDialog.Builder(this).setView(textEntryView).create();
	}
}
