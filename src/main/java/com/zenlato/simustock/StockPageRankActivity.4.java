package com.zenlato.simustock;

import common.tools.AppUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.stock.graph.model.AxisRange;
import app.stock.graph.model.PieItem;
import app.stock.listener.BetCancelListener;
import app.stock.listener.BetConfirmListener;
import app.stock.listener.IndicatorListener;
import app.stock.listener.LongPressRunnable;
import app.stock.listener.MAClickListener;
import app.stock.listener.RightsChoiceListener;
import app.stock.listener.ShareCloseListener;
import app.stock.listener.TechnicalCancelListener;
import app.stock.listener.TechnicalSettingListener;
import app.stock.listener.TradeCancelListener;
import app.stock.listener.TradeShareListener;
import app.stock.model.RankItem;
import app.stock.model.StockInfo;
import app.stock.model.detail.MinutePoint;
import app.stock.model.detail.RankConfig;
import app.stock.quote.QuoteData;
import app.stock.search.ChartPeriod;
import app.stock.time.TradeTimeUtils;
import app.stock.util.ActivityHelper;
import app.stock.widget.ConfirmDialog;
import app.stock.widget.DownloadDialog;
import app.stock.widget.chart.data.KlineBar;
import app.stock.widget.chart.data.MinuteData;
import app.stock.widget.refresh.QuoteRefresher;

import com.zenlato.common.view.KLineView;
import com.zenlato.common.view.MinView;
import com.zenlato.common.view.TouchedView;
import com.zenlato.graphic.View_PieChart;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class StockPageRankActivity extends MyBaseActivity implements QuoteRefresher.OnRankChangeListener{
	
	public ProgressDialog progressDialog;	
	public char dataSource;
	public String symbol;	
	public List<RankItem> stockList=new ArrayList<RankItem>();
	public int currentIndex;
	public int firstIndex;
	public int lastIndex;	
	public String klineType2;	
	public TextView titleView;	
	public boolean isLoading;	
	public View floatMinView;
	public MinView minView;	
	public KLineView dayKLineView;
	public KLineView weekKLineView;
	public KLineView monthKLineView;
	public KLineView fiveMinKLineView;
	public KLineView fifteenMinKLineView;
	public KLineView kline30Min;
	public KLineView kline60Min;
	public TouchedView touchedView;
	public ChartPeriod searchType;	
	public TextView changePercentLabel;
	public View bottomView;
	public boolean isIndexView=false;
	public String shareText;
	public int[] shareButtonIds={R.id.qzone,R.id.qq,R.id.wechat,R.id.wechat_moments};
	public static String stockName;
	public String stockType;
	public Button[] tabButtons=new Button[7];
	public QuoteRefresher chartController;
	
	public static DecimalFormat priceFormat = new DecimalFormat("#0.00");
	public static int dataEnd=0;
	public static int barWindow=100;
	public static List<KlineBar> barDataList=new ArrayList<KlineBar>();
	
	public String[] techNames;
	public int techIndex;
	public TextView[] maLabels;
	public TextView[] indicatorLabels;
	public int[] candleX;
	public int[] candleY;
	public int selectedMainTechnical;
	public final String[] axisLabels;
	public int rightsAdjustment;
	public int barCount;
	public TextView[][] detailCells;
	public QuoteData indexDetail;
	public RankConfig moneyFlow;
	public boolean hasRankData;
	public String[] betTimes;
	public int orderIndex;
	public int betIndex;
	public int[] betAmounts;
	
	@Override
	public Dialog onCreateDialog(int id) {		
		switch(id){
		case 202:
			String[] items={"不复权","前复权"};
			return new AlertDialog.Builder(this)
				.setTitle("复权设置")
				.setSingleChoiceItems(items, rightsAdjustment, new RightsChoiceListener(this))
				.create();
		case 1007:
			progressDialog=new ProgressDialog(this,R.style.StyledDialog);
			progressDialog.setMessage("数据加载中......");
			progressDialog.setIndeterminate(true);
			return progressDialog;
		case 204:
			return showGuessDialog(true);
		case 205:
			return showGuessDialog(false);
		case 207:
			ConfirmDialog dialog=new ConfirmDialog(context,ConfirmDialog.DEFAULT_STYLE);
			dialog.show();
			dialog.titleView.setText("交易成功");
			dialog.messageView.setText("分享给好友，可以获得额外奖励，详情请参见帮助说明！");
			dialog.okButton.setText("分享");
			dialog.cancelButton.setText("取消");
			dialog.okButton.setOnClickListener(new TradeShareListener(this));
			dialog.cancelButton.setOnClickListener(new TradeCancelListener(this));
			return dialog;
		case 8007:
			Dialog d2=new DownloadDialog(context,R.layout.dialog_share_third_platform);
			d2.show();
			for(int i=0;i<shareButtonIds.length;i++){
				LinearLayout l=(LinearLayout)d2.findViewById(shareButtonIds[i]);
				l.setOnClickListener(this);
			}
			Button btn1=(Button)d2.findViewById(R.id.btn1);
			btn1.setOnClickListener(new ShareCloseListener(this));
			return d2;
		case 206:
			Dialog d3=new DownloadDialog(context,R.layout.dialog_weibo_share);
			d3.show();
			SharedPreferences settings=getSharedPreferences("USER_SETTING",Context.MODE_PRIVATE);
			settings.getBoolean("sync_weibo_check", true);
			settings.getBoolean("sync_weibo_tencent_check", true);
			TextView msg=(TextView) d3.findViewById(R.id.msg);
			StringBuffer sb=new StringBuffer();
			sb.append(this.hasRankData?"看涨":"看跌").append("【")
			.append(stockName).append("】在")
			.append(betTimes[orderIndex]).append("收盘时价格会")
			.append(this.hasRankData?"高于":"低于")
			.append("当前价格").append(indexDetail.price).append("元")
			;
			msg.setText(new StringBuffer()
			.append("您确定押注").append(betAmounts[betIndex])
			.append("金豆，").append(sb)
			.append("?").toString());
			this.shareText = new StringBuffer()
			.append("我用@示例交易 ")
			.append(sb)
			.append("，亲，你怎么看？ http://www.stock-sim.example/down/simu.html")
			.toString();
			View weiboShare=d3.findViewById(R.id.btn1);			
			weiboShare.setOnClickListener(new BetConfirmListener(this));
			View weiboCancel=d3.findViewById(R.id.btn2);
			weiboCancel.setOnClickListener(new BetCancelListener(this));
			return d3;
		case 6001:
			View v=LayoutInflater.from(this).inflate(R.layout.stock_page_technical_choice, null);
			String maCurrent=axisLabels[selectedMainTechnical];
			for(int i=0;i<candleX.length;i++){				
				maLabels[i]=(TextView)v.findViewById(candleX[i]);
				if(maCurrent.equals(maLabels[i].getText().toString())){
					maLabels[i].setTextColor(Color.parseColor("#FFCC00"));
					maLabels[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				maLabels[i].setOnClickListener(new MAClickListener(this, i));
			}
			String indicatorCurrent=techNames[techIndex];
			for(int i=0;i<candleY.length;i++){
				indicatorLabels[i]=(TextView)v.findViewById(candleY[i]);
				if(indicatorCurrent.equals(indicatorLabels[i].getText().toString())){
					indicatorLabels[i].setTextColor(Color.parseColor("#FFCC00"));
					indicatorLabels[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				indicatorLabels[i].setOnClickListener(new IndicatorListener(this, i));
			}		
			Button setting=(Button) v.findViewById(R.id.setting);
			setting.setOnClickListener(new TechnicalSettingListener(this));
			return new AlertDialog.Builder(this)
			.setView(v)
			.setOnCancelListener(new TechnicalCancelListener(this)).create();
		case 208:
			return AppUtils.createDialog(this, dialogMessage);
		}
		return super.onCreateDialog(id);
	}
	
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		debugLog(" stock page ...on new intent.....");
		isLoading=false;
		hideKlineTouch();
		setQuoteReturned(false);
		setUpdating(false);
		this.dataSource=intent.getCharExtra("com.ngb.stock.source", '2');		
		this.symbol=intent.getStringExtra("com.ngb.stock.symbol");		
		stockName=intent.getStringExtra("com.ngb.stock.stockName");
		stockType=intent.getStringExtra("com.ngb.stock.stockType");
		this.searchType=(ChartPeriod) intent.getSerializableExtra("com.ngb.stock.searchType");		
		if(stockName==null||stockType==null||"".equals(stockName)||"".equals(stockType)){
			StockInfo stockInfo=this.getStockInfo(symbol);
			stockName=stockInfo.name;
			stockType=stockInfo.type;
			RankItem ri=new RankItem();
			ri.symbol=symbol;
			ri.name=stockInfo.name;
			ri.type=stockInfo.type;
			this.titleView.setText(stockName);
			if(this.symbol!=null && this.symbol.length()==8){
				this.changePercentLabel.setText(this.symbol.substring(2));
			}
			refreshByMode();
			this.stockList.clear();
			this.stockList.add(ri);
			currentIndex=0;			
			firstIndex=0;
			lastIndex=0;
		}else{			
			this.titleView.setText(stockName);
			if(this.symbol!=null && this.symbol.length()==8){
				this.changePercentLabel.setText(this.symbol.substring(2));
			}			
			this.stockList.clear();
			loadSearchStocks();
			updateTabVisibility();
			refreshByMode();
		}		
	}

	@Override
	public void onResume(){
		super.onResume();
		startRefreshTimer();	
		if(this.chartController.paused){
			chartController.resume();
		}
	}
	
	/**
	 * 更新分时数据
	 */
	public final void updateMinData(){
		synchronized(this){
			final String updateTime=this.indexDetail.volume;
			String priceStr = this.indexDetail.price;
			float minValue=Float.parseFloat(indexDetail.preClose);
			float maxValue=Float.parseFloat(priceStr);
			if(maxValue==0){
				maxValue=Float.parseFloat(indexDetail.preClose);
			}
			long t=Long.parseLong(updateTime);
			String stockCode=this.indexDetail.code;
			MinuteData minuteData = minView.getMinData();
			if(minuteData!=null){
				if(stockCode.equals(minuteData.code)){
					List<MinutePoint> currentList = minuteData.points;
					int lastTime = currentList.get(currentList.size()-1).index;
					int currentTime=TradeTimeUtils.minuteIndex(indexDetail.tradeTime, "sh");
					MinutePoint newMin=new MinutePoint();
					newMin.price=maxValue;
					long shiftTime = t-minuteData.baseVolume;
					newMin.volume=(int)shiftTime;
					if(currentTime==lastTime){						
						newMin.index=currentList.size()-1;
						currentList.remove(currentList.size()-1);
						currentList.add(newMin); //替换最后一个
					}else if(currentTime>lastTime){	
						newMin.index=currentList.size()-1;
						currentList.remove(currentList.size()-1);
						currentList.add(newMin);
						MinutePoint toBeDiscard=new MinutePoint();
						toBeDiscard.price=maxValue;
						toBeDiscard.index=currentList.size();
						toBeDiscard.volume=0;
						currentList.add(toBeDiscard);						
						minuteData.baseVolume=t;
					}
					float tmp=minValue;
					if(minValue>maxValue){
						minValue=maxValue;
						maxValue=tmp;						
					}else if(!(minValue<maxValue)){
						minValue=maxValue;
					}
					long maxVolume=shiftTime;
					for(MinutePoint iter:currentList){						
						if(iter.price>maxValue){
							maxValue=iter.price;
						}
						if(iter.price<minValue){
							minValue=iter.price;
						}
						if(iter.volume>maxVolume){
							maxVolume=iter.volume;
						}
					}
					AxisRange plotPrice = minuteData.priceRange;
					plotPrice.minX=0;
					plotPrice.maxX=242;					
					if(minValue==maxValue){						
						plotPrice.maxY=maxValue*1.1;						
						plotPrice.minY=minValue*0.9;
					}else{
						plotPrice.maxY=maxValue;
						plotPrice.minY=minValue;
					}
					minuteData.priceRange=AxisRange.fit(minuteData.priceRange, minuteData.baseline);
					AxisRange plotVolume = minuteData.volumeRange;
					plotVolume.minY=0;
					plotVolume.minX=0;
					plotVolume.maxY=maxVolume;
					plotVolume.maxX=242;
					minView.setMinData(minuteData);
					minView.postInvalidate();
					requestStockData();
				}
			}
		}
	}
	
	public final void updateTabVisibility(){
		RankItem ri=this.stockList.get(currentIndex);
		// 指数只保留第一个周期按钮
		if("zs".equals(ri.type)){
			if(!this.isIndexView){
				for(int i=1;i<6;i++){
					tabButtons[i].setVisibility(Button.INVISIBLE);
				}
				if(this.minView!=null){
					this.showViews(View.VISIBLE, new View[]{this.minView,this.floatMinView,this.touchedView});
				}
				this.isIndexView=true;
			}
		}else{
			if(this.isIndexView){
				for(int i=1;i<6;i++){
					tabButtons[i].setVisibility(Button.VISIBLE);
				}
				this.isIndexView=false;
			}
		}
	}
	
	/**
	 * 更新KLINE数据
	 */
	public final synchronized void refreshKLine(){	
		barDataList.clear();		
		int dataBegin=(dataEnd-barWindow<0)?0:(dataEnd-barWindow);
		int counter=0;
		for(int i=dataBegin;i<dataEnd;i++){
			KlineBar bar = this.updateCachedItems(4, i, null);
			if(bar==null){return;}			
			bar.position=counter;
			barDataList.add(bar);
			counter++;
		}
		KLineView klineView=null;
		if("dk".equals(klineType2)){
			klineView=dayKLineView;
		}else if("wk".equals(klineType2)){
			klineView=weekKLineView;
		}else if("mk".equals(klineType2)){
			klineView=monthKLineView;
		}else if("05".equals(klineType2)){
			klineView=fiveMinKLineView;
		}else if("15".equals(klineType2)){
			klineView=fifteenMinKLineView;
		}else if("30".equals(klineType2)){
			klineView=kline30Min;
		}else if("60".equals(klineType2)){
			klineView=kline60Min;
		}else{
			return;
		}
		klineView.setData(barDataList);
		klineView.setBarWidth(this.barCount);
		klineView.setTechnicalSpecifications(new String[]{techNames[techIndex]});
		klineView.mainTechnical=axisLabels[selectedMainTechnical];
		klineView.stockType=this.stockList.get(currentIndex).type;
		klineView.postInvalidate();
	}
	
	/**
	 * 刷新资金流向饼形图
	 */
	public final void refreshMoneyFlowPie(){		
		for(int i=0;i<2;i++){
			for(int j=1;j<5;j++){
				this.detailCells[i][j].setText(null);
			}
		}	
		List<PieItem> data=new ArrayList<PieItem>();
		long total=100;
		if(this.moneyFlow!=null){
			long mainIn=moneyFlow.mainInflow;
			long mainOut=moneyFlow.mainOutflow;
			long diffIn=moneyFlow.retailInflow;
			long diffOut=moneyFlow.retailOutflow;
			String mainInPercent="0.00";
			String mainOutPercent="0.00";
			String diffInPercent="0.00";
			String diffOutPercent="0.00";
			if(0==mainIn&&0==mainOut&&0==diffIn&&0==diffOut){				
				data.add(new PieItem(100,"主力流入",Color.LTGRAY));
			}else{
				total=moneyFlow.mainInflow+moneyFlow.mainOutflow+moneyFlow.retailInflow+moneyFlow.retailOutflow;
				data.add(new PieItem(moneyFlow.mainInflow,"主力流入",Color.parseColor("#FF6666")));
				data.add(new PieItem(moneyFlow.mainOutflow,"主力流出",Color.parseColor("#009999")));
				data.add(new PieItem(moneyFlow.retailInflow,"散户流入",Color.parseColor("#663333")));
				data.add(new PieItem(moneyFlow.retailOutflow,"散户流出",Color.parseColor("#006666")));
			}
			if(total!=0){
				mainInPercent=priceFormat.format(mainIn/(double)total*100);
				mainOutPercent=priceFormat.format(mainOut/(double)total*100);

				diffInPercent=priceFormat.format(diffIn/(double)total*100);
				diffOutPercent=priceFormat.format(diffOut/(double)total*100);
			}
			detailCells[0][0].setText("主力");
			detailCells[0][1].setText(String.valueOf(mainIn/10000));
			detailCells[0][2].setText(mainInPercent+"%");
			detailCells[0][3].setText(String.valueOf(mainOut/10000));
			detailCells[0][4].setText(mainOutPercent+"%");
			
			detailCells[1][0].setText("散户");
			detailCells[1][1].setText(String.valueOf(diffIn/10000));
			detailCells[1][2].setText(diffInPercent+"%");
			detailCells[1][3].setText(String.valueOf(diffOut/10000));
			detailCells[1][4].setText(diffOutPercent+"%");
		}else{
			data.add(new PieItem(100,"散户流出",Color.LTGRAY));
		}
		int widthPixels = ActivityHelper.getScreenWidth();
    	if(widthPixels<=0){
    		ActivityHelper.init(this);
    	}
		int w=widthPixels/2;
		int h=w;
		Bitmap bitmap=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(w,h);
		View_PieChart view=new View_PieChart(this);
		view.setLayoutParams(lp);
		view.setup(w, h, 2, 2, 2, 2, 0);
		view.setSkinParams(0);
		view.setData(data, total);
		view.invalidate();
		view.draw(new Canvas(bitmap));
		ImageView ic=new ImageView(this);
		ViewGroup.LayoutParams imageViewLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ic.setLayoutParams(imageViewLayoutParams);
		ic.setBackgroundColor(Color.TRANSPARENT);
		ic.setImageBitmap(bitmap);
		LinearLayout layout=(LinearLayout) bottomView.findViewById(R.id.money_inflow_pie);
		layout.removeAllViews();
		layout.addView(ic);
	}
	
	/**
	 * 搜索记录中更新股票列表状态
	 */
	public final void loadSearchStocks(){
		String content=null;
		SharedPreferences sp = getSharedPreferences("SEARCH", Context.MODE_PRIVATE);
		if(this.searchType==ChartPeriod.LATEST_SEARCH){
			content=sp.getString("latest_search", null);
		}else if(this.searchType==ChartPeriod.HOT_SEARCH){
			content=sp.getString("hot_search", null);
		}else if(this.searchType==ChartPeriod.WIDGET_SEARCH){
			content=getSharedPreferences("WIDGET", Context.MODE_PRIVATE)
					.getString("widget_stocks", null);
		}
		if(content!=null&&content.length()>1){			
			content = content.substring(1);
			String[] array = content.split(",");					
			for(int i=0;i<array.length;i++){
				String s = array[i];
				String[] fd=s.split("_");
				RankItem ri=new RankItem();
				ri.symbol=fd[0];
				if(this.symbol.equals(fd[0])){
					currentIndex=i;
				}
				ri.name=fd[1];
				ri.type=fd[2];				
				stockList.add(ri);
			}
			lastIndex=array.length-1;
			firstIndex=0; 				
		}
	}
	
	public class TouchTimerTask extends TimerTask{
		
		public KLineTouchListener listener;		
	
		public MotionEvent event;
		
		public Runnable postRunnable=new LongPressRunnable(this);
		
		
		public TouchTimerTask(MotionEvent event,KLineTouchListener listener){
			this.event=event;
			this.listener=listener;
		}
		
		@Override
		public void run() {			
			getHandler(StockPageRankActivity.this).post(postRunnable);
		}
		
	}
}
