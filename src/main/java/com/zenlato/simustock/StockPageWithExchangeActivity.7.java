package com.zenlato.simustock;

import support.tools.AppUtils;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.net.http.request.StringUtils;
import app.stock.chart.kline.model.KlineBar;
import app.stock.chart.rank.RankPanel;
import app.stock.config.api.ApiUrls;
import app.stock.model.RankItem;
import app.stock.page.AccessMarker;
import app.stock.page.MenuDelayTask;
import app.stock.page.PostRunnable;
import app.stock.page.RefreshRunnable;
import app.stock.tech.FieldNames;
import com.zenlato.common.view.KLineView;
import com.zenlato.common.view.MinView;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StockPageWithExchangeActivity extends MyBaseActivity implements RankPanel.OnRankChangeListener{

	public static String stockName;
	public static int baseSpacing=0;
	public static List<KlineBar> allItems=new ArrayList<KlineBar>();
	public static List<KlineBar> pendingItems=new ArrayList<KlineBar>();
	public LinearLayout headerLayout;
	public LinearLayout footerLayout;
	public RefreshTask refreshTask;
	public boolean klineVisible;
	public String symbol;
	public int stockIndex;
	public char marketFlag;
	public TextView highLabel;
	public TextView changeText;
	public Button leftButton;
	public Button rightButton;
	public short currentTab = 1;
	public int autoRefreshMode = 0;
	public int selectedTab = 0;
	public int klineTabIndex = 0;
	public int klineSubIndex = 0;
	public GestureDetector gestureDetector;
	public int baseOffset;
	public int containerWidth;
	public Timer refreshTimer;
	public int refreshCount;
	public int touchMode = 0;//0表示默认，1表示左右滑动，2表示查看详细的line、3表示上下滑动，4表示按下设备

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		new Timer().schedule(new MenuDelayTask(this), 10000L);
		return super.onPrepareOptionsMenu(menu);
	}

	public class LongPressTask extends TimerTask{
		public MotionEvent event;
		public KlineTouchListener listener;
		public LongPressTask(MotionEvent event,KlineTouchListener listener){
			this.event = event;
			this.listener = listener;
		}
		
		public Runnable postRunnable= new PostRunnable(this);
		@Override
		public void run() {
			getUiHandler(StockPageWithExchangeActivity.this).post(postRunnable);
		}
	}
	
	public class KlineTouchListener implements View.OnTouchListener,GestureDetector.OnGestureListener{

		public KLineView klineView;

		public KlineTouchListener(AccessMarker marker){
		}

		public final synchronized void scrollByDistance(float distanceX) {
			StockPageWithExchangeActivity activity = StockPageWithExchangeActivity.this;
			if(allItems.size()>0){
				int offset;
				if(distanceX>0){
					offset=(int)Math.ceil(distanceX/getDialogIndex(activity));
					if(offset==0)
						return;
					if(baseSpacing+offset>allItems.size())
						return;
				}
				else{
					offset=(int)Math.floor(distanceX/getDialogIndex(activity));
					if(offset==0)
						return;
					if(baseSpacing+offset<baseOffset){
						//请求剩下所有items的信息
						if((!isKlineLoaded(activity))&&(!isWaitingFlag(activity))){
							KlineBar temp=selectRecord(activity, 4, 0, null);
							setCurrentSpec(activity, temp.specName);
							byte[] specNames=getCurrentSpec(activity).getBytes();
							Byte[] specBytes=new Byte[specNames.length];
							for(int i=0;i<specNames.length;i++){
								specBytes[i]=specNames[i];
							}
							requestDownload(activity, specBytes);
						}
						return;
					}
				}
				baseSpacing+=offset;
				redrawKline(activity);
			}
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			logMessage("......................................on down...........");
			touchMode = 4;//表示正在按下屏幕
			getKlineTouchView(StockPageWithExchangeActivity.this).setVisibility(View.INVISIBLE);
			//启动定时器等待是否有longpress事件
			LongPressTask longPressTask=new LongPressTask(e,this);
			getRefreshTimer(StockPageWithExchangeActivity.this).schedule(longPressTask,150);
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}


		@Override
		public void onLongPress(MotionEvent e) {
		}


		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			logMessage("......................................on scroll...........");
			StockPageWithExchangeActivity activity = StockPageWithExchangeActivity.this;
			if(touchMode==2){
				return true;
			}
			getKlineTouchView(activity).setVisibility(View.INVISIBLE);
			int absDisX = (int)Math.abs(distanceX);
			int absDisY = (int)Math.abs(distanceY);
			if(absDisY<absDisX*5){//左右滑动
				touchMode = 1;
				scrollByDistance(distanceX);
			}else if(absDisY>=absDisX*5){//上下滑动
				touchMode = 3;
				if(distanceY>0&&getDialogIndex(activity)<(containerWidth/6)){
					setDialogIndex(activity, getDialogIndex(activity)+2);
				}else if(distanceY<0&&getDialogIndex(activity)>1){
					setDialogIndex(activity, getDialogIndex(activity)-2);
				}else{
					return true;
				}
				measureTabWidth(activity);
				redrawKline(activity);
			}
			return true;
		}


		@Override
		public void onShowPress(MotionEvent e) {
			logMessage("......................................on show press...........");
		}


		public final void updateCrosshair(MotionEvent event) {
			StockPageWithExchangeActivity activity = StockPageWithExchangeActivity.this;
			if(pendingItems.size()>0 && !isWaitingFlag(activity)){
				int rawX = (int) event.getX();
				int selectedIndex=klineView.indexAt(rawX);
				boolean isLatest=false;
				int index;
				if((pendingItems.size()-baseOffset)<0){
					if(selectedIndex>pendingItems.size()-1){
						index=pendingItems.size()-1;
						isLatest=true;
					}
					else{
						index=selectedIndex;
					}
				}
				else{
					index=(pendingItems.size()-baseOffset)+selectedIndex;
				}
				getKlineTouchView(activity).time=klineView.timeAt(index);
				getKlineTouchView(activity).current=pendingItems.get(index);
				if(getMainTechLabels(activity)[getMainTechIndex(activity)].equals(FieldNames.MAIN_TECH_SECOND) 
						|| getMainTechLabels(activity)[getMainTechIndex(activity)].equals(FieldNames.MAIN_TECH_FIRST) 
						|| getMainTechLabels(activity)[getMainTechIndex(activity)].equals(FieldNames.MAIN_TECH_THIRD) 
						|| getMainTechLabels(activity)[getMainTechIndex(activity)].equals(FieldNames.MAIN_TECH_FOURTH)){
					getKlineTouchView(activity).techName=getMainTechLabels(activity)[getMainTechIndex(activity)];
					getKlineTouchView(activity).mainTechValue=klineView.valueAt(index);
				}
				if(getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_FIRST) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_SECOND) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_THIRD) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_FOURTH) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_FIFTH) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_SIXTH) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_SEVENTH) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_EIGHTH) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_NINTH) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_ELEVENTH) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_TWELFTH) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_THIRTEENTH) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_FOURTEENTH) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_SEVENTEENTH) 
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_SIXTEENTH)
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_FIFTEENTH)
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_EIGHTEENTH)
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_NINETEENTH)
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_TWENTIETH)
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_TWENTY_FIRST)
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_TWENTY_SECOND)
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_TENTH)
						|| getSubTechNames(activity)[getSubTechIndex(activity)].equals(FieldNames.SUB_TECH_TWENTY_THIRD)){
					getKlineTouchView(activity).subTechNames=new String[]{getSubTechNames(activity)[getSubTechIndex(activity)]};
					getKlineTouchView(activity).subTechValues=klineView.subValueAt(index);
				}
				if(index>0){
					getKlineTouchView(activity).previousClose=pendingItems.get(index-1).close;
				}else{
					getKlineTouchView(activity).previousClose=-1f;
				}
				int currentX;
				if(isLatest){
					currentX=klineView.barCenter(index);
				}
				else{
					currentX=klineView.barCenter(selectedIndex);
				}
				boolean toRight = currentX > containerWidth/2;
				getKlineTouchView(activity).crossX=currentX;
				getKlineTouchView(activity).right=toRight;
				
				getSubTechIndex(activity);
				getKlineTouchView(activity);
				if(getKlineTouchView(activity).getVisibility()!=View.VISIBLE){
					getKlineTouchView(activity).setVisibility(View.VISIBLE);
				}
				getKlineTouchView(activity).date=((RankItem)getRealtimeItems(activity).get(getTabIndex(activity))).date;
				getKlineTouchView(activity).invalidate();
			}
		}

		public static void callUpdateCrosshair(KlineTouchListener listener, MotionEvent event) {
			listener.updateCrosshair(event);
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			logMessage("......................................on single tap up...........");
			touchMode = 0;	
			return false;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(v instanceof KLineView){
				klineView=(KLineView)v;
			}
			if(event.getAction() == 2 && touchMode == 2){//查看line详细时重新绘制视图
				updateCrosshair(event);
			}
			gestureDetector.onTouchEvent(event);
			return true;
		}
	}
	private class MinTouchListener implements View.OnTouchListener{

		public MinTouchListener(AccessMarker marker){
		}

		public final void updateMinCrosshair(MinView mv, float safePointX) {
			StockPageWithExchangeActivity activity = StockPageWithExchangeActivity.this;
			getMinTouchView(activity).close=mv.getMinData();
            int[] time_index = mv.pointAt((int) safePointX);
            getMinTouchView(activity).time=time_index[0];
            getMinTouchView(activity).minIndex=time_index[1];
            getMinTouchView(activity).date=((RankItem)getRealtimeItems(activity).get(getTabIndex(activity))).date;
            if(getMinTouchView(activity).getVisibility()!=View.VISIBLE){
                getMinTouchView(activity).setVisibility(View.VISIBLE);
            }
            getMinTouchView(activity).invalidate();
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(v instanceof MinView){
				MinView mv = (MinView)v;
				if(2 == event.getAction() || event.getAction() == 0){
					updateMinCrosshair(mv,event.getX());
				}else if(1 == event.getAction()){
					getMinTouchView(StockPageWithExchangeActivity.this).clearHighlight();
					getMinTouchView(StockPageWithExchangeActivity.this).setVisibility(View.GONE);
				}
			}
			return true;
		}

		
		
	}
	
	public class RefreshTask extends TimerTask{
		public Runnable refreshRunnable=new RefreshRunnable(this);
		
		@Override
		public void run() {
			getUiHandler(StockPageWithExchangeActivity.this).post(refreshRunnable);
			
		}

	}

	public final void requestStockData() {
		if(!klineVisible){
			klineVisible = true;
			String userCookie=getSharedPreferences("USER_INFORMATION",MODE_PRIVATE).getString("cookie",null);
			StringBuffer sb=new StringBuffer();
			String base_url = AppUtils.getBaseUrl(context);
			sb.append(base_url);
			sb.append(ApiUrls.QUOTE_PATH);
			sb.append("symbol=");
			StringUtils.newRequest(sb,symbol,this,1003).execute(sb.toString(),userCookie);
		}
	}
	
	public final void refreshCurrentView(){
		requestQuote(null);	//更新行情
		if(currentTab==1){
			switch(autoRefreshMode){
			case 0://分时
				new StockDataLoadTask("min",symbol).execute(new String[0]);
				break;
			case 1://盘口
				requestQueueData();
				break;
			case 2://分红与拆股
				new StockDataLoadTask("divided",symbol).execute(new String[0]);
				break;
			case 3://资料
				new StockDataLoadTask("detail",symbol).execute(new String[0]);
				break;
			case 4://大单成交
				new StockDataLoadTask("bigExchange",symbol).execute(new String[0]);
				break;
			case 5://资金流入
				new StockDataLoadTask("moneyInFlow",symbol).execute(new String[0]);
				break;
			default:
				break;
			}
		}else if(currentTab==2){
			resetKLine(null);
			switch(selectedTab){
			case 0:
				downloadData(new Byte[]{(byte)100,(byte)107});
				break;
			case 1:
				downloadData(new Byte[]{(byte)119,(byte)107});
				break;
			case 2:
				downloadData(new Byte[]{(byte)109,(byte)107});
				break;
			case 3:
				downloadData(new Byte[]{(byte)48,(byte)53});
				break;
			case 4:
				downloadData(new Byte[]{(byte)49,(byte)53});
				break;
			case 5:
				downloadData(new Byte[]{(byte)51,(byte)48});
				break;
			case 6:
				downloadData(new Byte[]{(byte)54,(byte)48});
				break;
			default:
				break;
			}
		}else if(currentTab==3){
			loadPanel(klineTabIndex);
		}else if(currentTab==4){
			loadSubPanel(klineSubIndex);
		}
	}

	public final void updateTitleView(){
		highLabel.setText(stockName);
		if(symbol!=null&&symbol.length()==8){
			changeText.setText(symbol.substring(2));
		}
	}
	
	/**
	 * 盘口数据的请求
	 **/
	public final synchronized void requestQueueData(){
		if(!isDataReady()){
			StockDataLoadTask diskTask = new StockDataLoadTask("queue",symbol);
			diskTask.execute(new String[0]);
		}else{
			logMessage("queue\u884c\u60c5\u5c1a\u672a\u8fd4\u56de\uff0c\u672c\u6b21\u66f4\u65b0\u53d6\u6d88");
		}
	}
	

	public final synchronized void decrementRefreshCount(){
		refreshCount--;
	}

	public final synchronized void stopRefreshTimer(){
		logMessage("stockpage........stop timer");
		if(refreshTask!=null){
			refreshTask.cancel();
			refreshTimer.purge();
		}
	}


}
