package com.zenlato.simustock;

import app.util.AppUtils;
import android.content.Intent;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import lib.stock.ui.PressRunnable;
import lib.stock.ui.RefreshRunnable;
import lib.stock.ui.QqShareListener;
import lib.stock.ui.QzoneShareListener;
import lib.stock.ui.AdClickListener;
import lib.stock.ui.tab.GuessUdPage;
import lib.stock.ui.tab.OverviewPage;
import lib.stock.ui.tab.TradePage;
import lib.stock.ui.tab.InformationPage;
import lib.stock.util.ActivityHelper;
import lib.stock.quote.QuoteData;
import lib.stock.base.TabPage;
import lib.stock.view.rank.RankPanel;
import lib.stock.view.chart.minute.MinuteData;
import lib.stock.config.ErrorHolder;
import lib.stock.config.IndicatorNames;
import lib.stock.model.RankItem;
import lib.stock.model.detail.TradeRecord;
import lib.stock.model.detail.MinutePoint;
import lib.stock.draw.scale.ChartScale;
import lib.stock.market.MarketTime;
import lib.text.common.split.StringUtils;
import com.zenlato.common.view.MinView;
import com.zenlato.common.view.TouchedView;
import com.tencent.tauth.IUiListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockPageWithExchangeActivity extends MyBaseActivity implements RankPanel.OnRankChangeListener{
	public List<RankItem> stockList =  new ArrayList<RankItem>();
	public short currentTab = 1;
	public int klineSubIndex = 0;
	public static int maxRecords = 100;
	public boolean indexMode = false;//大盘标志
	
	public int currentIndex;
    public QuoteData liveQuote;
	public MinView minView;
	public TouchedView touchedView;
	public LinearLayout contentLayout;
	public FrameLayout contentFrame1;
	public View chartContainer2;
	public View upperPanel;
	public View lowerPanel;
	public String symbol;//股票代码
	public static String stockName;//股票名称（个股名称）
	public String market;//股票所属市场
	public TextView titleView;
	public TextView hiddenUpText;
	public TextView amountLabel;
	public ViewFlipper adFlipper;//滚动信息切换器
	//个股专项
    public Button[] tabButtons= new Button[6];//查询按钮组
    public String[] tabLabels = new String[]{"顶部分时","盘口", "明细", "分价", "大单","资金"};//按钮标志
    public int[] infoLayoutIds = {R.id.info_all, R.id.news, R.id.notice, R.id.report, R.id.industry};
    public View[] tabViews = new View[infoLayoutIds.length];
    public TabPage[] infoFragments = new TabPage[infoLayoutIds.length];
    public int[] infoLayouts = new int[]{
    	R.layout.stock_page_information_list_main, 
    	R.layout.stock_page_information_list_main, 
    	R.layout.stock_page_information_list_main,
    	R.layout.stock_page_information_list_main, 
    	R.layout.stock_page_information_list_main
    	}; 
    public Class[] tabClasses = new Class[]{
    		InformationPage.class,
    		InformationPage.class,
    		InformationPage.class,
    		InformationPage.class,
    		InformationPage.class,
        };
    public String[] infoTags = new String[]{"zh", "xw", "gg", "yb", "hy"};//信息菜单id标签
    public String[] infoTitles = new String[]{"综合", "新闻", "公告", "研报", "行业"};//信息菜单标题
    public int[] overviewIds = {R.id.overview, R.id.guess_ud, R.id.simu_trade};
    public View[] detailViews = new View[overviewIds.length];//游戏菜单
    public TabPage[] overviewFragments = new TabPage[overviewIds.length];//游戏菜单
	public int[] overviewLayouts = new int[]{
	    	R.layout.stock_page_game_overview2, 
	    	R.layout.stock_page_game_guess, 
	    	R.layout.stock_page_game_trade
	    	}; 
    public Class[] overviewClasses = new Class[]{
    		OverviewPage.class,
    		GuessUdPage.class,
    		TradePage.class,
        };
    public String[] dayNames = new String[]{"概览", "猜涨跌", "模拟交易"};
    public int rightsAdjustment = 0;
    
    public String[] indicatorNames = new String[]{IndicatorNames.VOLUME, "MACD", "KDJ", "RSI", "WR"};
    public int currentIndicator = 0;
    public int lastIndicator =  currentIndicator;
    public int[] indicatorButtonIds = {R.id.btn_volumn, R.id.btn_macd, R.id.btn_kdj, R.id.btn_rsi, R.id.btn_wr};
    
	public TextView[] headerTexts = new TextView[indicatorNames.length];
	public int[] indicatorLayoutIds = {R.id.btn_volumn_layout, R.id.btn_macd_layout, R.id.btn_kdj_layout, R.id.btn_rsi_layout, R.id.btn_wr_layout };
	public View[] indicatorLayouts = new View[indicatorLayoutIds.length];
	public float rowHeight = -1;
	public float rowHeight2 = -1;
    public int[] colWidths = new int[]{R.id.tech_ma, R.id.tech_expma, R.id.tech_boll, R.id.tech_bbi};
    public int[] colOffsets = new int[]{R.id.tech_macd, R.id.tech_kdj, R.id.tech_rsi, R.id.tech_wr, R.id.tech_roc, R.id.tech_bias, 
    		R.id.tech_obv, R.id.tech_cci, R.id.tech_dma, R.id.tech_trix, R.id.tech_brar, R.id.tech_vr, R.id.tech_psy, R.id.tech_mtm, 
    		R.id.tech_asi, R.id.tech_cr, 
    		R.id.tech_dkx,R.id.tech_emv, R.id.tech_mfi, R.id.tech_wvad
    		};
	public TextView[] leftValues =  new TextView[colWidths.length];
	public TextView[] rightValues = new TextView[colOffsets.length];
    public final String[] gridLabels = new String[]{IndicatorNames.MA, IndicatorNames.EXPMA, IndicatorNames.BOLL, IndicatorNames.BBI};
	
    public final String[] sellLabels = new String[]{IndicatorNames.MACD,
            IndicatorNames.KDJ, IndicatorNames.RSI, IndicatorNames.WR,
            IndicatorNames.ROC, IndicatorNames.BIAS,
            IndicatorNames.OBV, IndicatorNames.CCI, IndicatorNames.DMA,
            IndicatorNames.TRIX, IndicatorNames.BRAR, IndicatorNames.VR,
            IndicatorNames.PSY, IndicatorNames.MTM, IndicatorNames.ASI,
            IndicatorNames.CR, IndicatorNames.DKX, IndicatorNames.EMV,
            IndicatorNames.MFI, IndicatorNames.WVAD};

    public KLineTouchListener klineTouchListener = new KLineTouchListener();
    public GestureDetector gestureDetector = new GestureDetector(klineTouchListener);
    public int lastFocus = 30;
    public int dragStartY = 5;
    
    
    public int columnCount = 5;
    public int baseOffset = 50;
    public int containerWidth = 480;
    
    /**(盘口)买卖*/
    public float lastClose = 0;
    public TextView[] leftCells = new TextView[10];
    public TextView[] buyPriceViews = new TextView[10];
    public TextView[] barCells = new TextView[10];
    public TextView[] bottomCells = new TextView[5];
    
    public TextView[][] flowViews = new TextView[2][5];
    
    //明细
    public int[] bigExchangeColors = new int[]{R.id.time, R.id.price, R.id.volumn, R.id.turnover, R.id.property};
    public String[] detailKeys = new String[]{"detailTime", "detailPrice", "detailVolumn", "detailTurnover", "detailProperty"};
    public List<Map<String, String>> detailData = new ArrayList<Map<String,String>>();
    public List<Map<String, String>> bigExchangeData = new ArrayList<Map<String,String>>();
    public List<TradeRecord> detailItems;
    public VolumeRateAdapter dividedPriceAdapter;

    //分价
    public int[] dividedPriceColors = new int[]{R.id.price, R.id.volumn, R.id.buy_rate, R.id.volumn_rate};
    public String[] columnKeys = new String[]{"price", "volumn", "buyRate", "volumnRate"};
    public List<Map<String, String>> dividedPriceData = new ArrayList<Map<String,String>>();
    public float lastX = 0;
    
    /** 数据   */
    public Handler uiHandler = new Handler(); 
    public Timer refreshTimer = new Timer();
    public boolean autoRefresh = false;
    public int refreshInterval = 5;
    public boolean refreshing = false; 
    public boolean dataReady = false;
    public int refreshCount = 0;
    public int loadCount = 0;
    public boolean allLoaded;
    
    //买卖用
	public static DecimalFormat priceFormat = new DecimalFormat("#0.00");
	public boolean dialogOpen = false;
    public String[] dateLabels = new String[]{"明天", "一周后", "一月后", "三月后"};
    public String[] dateParams = new String[]{"1d", "1w", "1m", "3m"};
    public int[] amounts = new int[]{100, 200, 500, 1000, 1500, 2000, 3000, 5000};
    public int selectedDateIndex = 0;
    public int selectedAmountIndex = 0;
    
    //广告
    public List<Map<String, String>> dataList;
    public boolean klineVisible;//是否显示广告

    public IUiListener qqShareListener = new QqShareListener(this);
    public IUiListener qzoneShareListener = new QzoneShareListener(this);

    public StockPageWithExchangeActivity() {
        String[] overviewTags = new String[]{"overview","guessUd", "trade"};
    }

    /**按住K线图的计时任务*/
    public class PressTask extends TimerTask {
        public Runnable pressRunnable = new PressRunnable(this);
        public MotionEvent event;
        public KLineTouchListener listener;

        public PressTask(MotionEvent event, KLineTouchListener listener) {
            this.event = event;
            this.listener = listener;
        }

        @Override
        public void run() {
            uiHandler.post(pressRunnable);
        }
    }
	
	/**timer线程*/
    public class RefreshTask extends TimerTask { 
        public Runnable refreshRunnable = new RefreshRunnable(this);

        @Override
        public void run() { 
            uiHandler.post(refreshRunnable); 
        } 
    } 	
	
    @Override
    public void onRequestResult(Map<String, String> request, int requestCode) {
        String errMsg;
        if (request == null) {
            errMsg = "网络异常，请稍后重试！";
            AppUtils.showToast(this, errMsg);
        } else {
            if (requestCode == 400) {
                String content = request.get("content");
                if (content != null && !"".equals(content)) {
                    if (content.startsWith("0~")) {
                        errMsg = content.split("~")[1];
                        AppUtils.showToast(this, errMsg);
                    }else {
                    	if (!content.startsWith("1~")) {
                    		errMsg = StringUtils.part(content, "~", 1);
                    		ErrorHolder.message = errMsg;
                        	showDialog(9999);
                        }else{
                        	ErrorHolder.message = StringUtils.part(content, "~", 1);
                        	showDialog(7001);
                        }
                    }
                }
            } else if (requestCode == 1001) {
                errMsg = request.get("content");

                if (errMsg != null && !"".equals(errMsg)) {
                    if (errMsg.startsWith("0~")) {
                        errMsg = errMsg.split("~")[1];
                        AppUtils.showToast(this, errMsg);
                        if(currentTab==4){
                			if(overviewFragments[klineSubIndex]instanceof OverviewPage){
                				loadSubPanel(klineSubIndex);
                			}
                        }
                    } else if (!errMsg.startsWith("1~")) {
                    	errMsg = StringUtils.part(errMsg, "~", 1);
                		ErrorHolder.message = errMsg;
                    	showDialog(9999);
                    } else {
                    	ErrorHolder.message = StringUtils.part(errMsg, "~", 1);
                    	showDialog(7001);
                    }
                }
            } else if (requestCode == 1003) {//滚动信息
                String entries = request.get("content");
                if (entries != null && !"".equals(entries)) {
                    try {
                        JSONObject result = new JSONObject(entries);
                        int errorCode = result.optInt("error_code");
                        if (errorCode == 0) {
                            this.dataList.clear();
                            JSONArray scrollInfo = result.optJSONArray("scroll_info");
                            if (scrollInfo.length() > 0) {
                                for (int i = 0; i < scrollInfo.length(); ++i) {
                                    JSONArray item = scrollInfo.optJSONArray(i);
                                    String title = item.optString(0);
                                    String url = item.optString(1);
                                    Map<String, String> hashMap2 = new HashMap<String, String>();
                                    hashMap2.put("title", title);
                                    hashMap2.put("url", url);
                                    this.dataList.add(hashMap2);
                                }
                            }
                        }else {
                        	this.klineVisible = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        this.klineVisible = false;
                    }
                } else {
                    this.klineVisible = false;
                }

                final LayoutInflater inflater = this.getLayoutInflater();
                String itemCount = "" + this.dataList.size();
                this.adFlipper.removeAllViews();
                if (this.dataList.size() > 0){
                    //滚动内容
                    for(int i = 0; i < this.dataList.size(); ++i) {//设置广告文字
                        TextView item1 = (TextView)inflater.inflate(R.layout.adv_scroll_tv_minview, null);
                        item1.setText(this.dataList.get(i).get("title"));
                        String url1 = this.dataList.get(i).get("url");
                        String tex = item1.getText().toString();
                        item1.setOnClickListener(new AdClickListener(this, url1));
                        this.adFlipper.addView(item1);
                    }
                    
                }
                this.adFlipper.postInvalidate();

                double hentHgt = contentFrame1.getMeasuredHeight();
                rowHeight2 =  (float) (hentHgt* 1/15);
                int lft = this.contentLayout.getMeasuredWidth();
                titleView.setWidth(lft/7);//标题
                
                ActivityHelper.refresh();
        	    hiddenUpText.setHeight(Math.round(rowHeight2 * (float)10.0));
                hiddenUpText.invalidate();
        		amountLabel.setHeight(Math.round(rowHeight2 * (float)4.0));
                amountLabel.invalidate();

                findViewById(R.id.float_layouts).setVisibility(View.VISIBLE);
            } else if (requestCode != 407) {
                if (requestCode == 1004) {
                    errMsg = request.get("content");

                    int error_code;
                    String error_message;
                    List<RankItem> rankInfos = new ArrayList<RankItem>();
                    if (errMsg != null && !"".equals(errMsg)) {
                        try {
                            JSONObject e = new JSONObject(errMsg);
                            error_code = e.optInt("error_code");
                            error_message = e.optString("error");
                            if (error_code == 0) {
                                rankInfos = this.parseStockList(e.optJSONArray("data"));
                            } else if(error_code==1){
                            	allLoaded = true;
                            	ErrorHolder.message = error_message;
                            	showDialog(7001);
                            }else{
                            	allLoaded = true;
                            	ErrorHolder.message = error_message;
                            	showDialog(9999);
                            }
                        } catch (JSONException ex) {
                        	allLoaded = true;
                            ex.printStackTrace();
                        }
                    } else {
                    	allLoaded = true;
                    }
                    stockList.addAll(rankInfos);
                    //获取目标股票
                    RankItem info = stockList.get(++currentIndex);
                    symbol = info.symbol;
                    stockName = info.name;
                    market = info.market;
                	updateTitleView();
            		updateIndexVisibility();
                	refreshCurrentView();
        			removeDialog(8004);
                }
            } else {//查询股票是否可以出售
                String value = request.get("content");
                if (value != null && value.startsWith("0~")) {
                    String holding = StringUtils.part(value, "~", 1);
                    String message1;
                    if (holding != null && holding.trim().length() > 0) {
                        int count = Integer.valueOf(Integer.parseInt(holding.split("_")[0]));
                        if (count > 0) {
                            Intent intent = new Intent(this.context, SellActivity.class);
                            intent.putExtra("symbol", symbol);
                            intent.putExtra("stockName", stockName);
                            intent.putExtra("source", 2);
                            startActivity(intent);
                        } else {
                            message1 = "您所持有的该股票暂时不能卖出，比如：当日买入当日不能卖出！";
                            ErrorHolder.message = message1;
                            showDialog(9999);
                        }
                    } else {
                        message1 = "您未持有该股票！";
                        ErrorHolder.message = message1;
                        showDialog(9999);
                    }
                } else if (value == null || !value.startsWith("1~")) {
                    errMsg = StringUtils.part(value, "~", 1);
                    ErrorHolder.message = errMsg;
                    showDialog(9999);
                } else {
                	ErrorHolder.message = StringUtils.part(value, "~", 1);
                	showDialog(7001);
                }
            }
        }

        super.onRequestResult(request, requestCode);
    }
	
	 /**更新实时数据*/
	public final void updateMinData()
	{
		synchronized (this)
		{
			String _volume = liveQuote.volume;
			String p = liveQuote.price;
			float _low = Float.parseFloat(liveQuote.preClose);
			float _high = Float.parseFloat(p);
			if (_high==0)
			{
				_high = Float.parseFloat(liveQuote.preClose);
			}
			long _totalVolume = Long.parseLong(_volume);
		 	String _stockSymbol = liveQuote.symbol;
			MinuteData _minData = minView.getMinData();
			if (_minData != null && _stockSymbol.equals(_minData.symbol))
			{
				List<MinutePoint> _deque = _minData.points;
				int _last_deque_part = _deque.get(_deque.size() - 1).index;
				int _part = MarketTime.minuteIndex(liveQuote.time, "sh");
				MinutePoint _minPoint = new MinutePoint();
				_minPoint.price = _high;
				long _maxVolume = _totalVolume - _minData.baseVolume;
				_minPoint.volume = (int)_maxVolume;
				if (_part == _last_deque_part)// cover the last point
				{
					_minPoint.index = _deque.size() - 1;
					_deque.remove(_deque.size() - 1);
					_deque.add(_minPoint);
				}
				else if (_part > _last_deque_part)
				{
					_minPoint.index = _deque.size() - 1;
					_deque.remove(_deque.size() - 1);
					_deque.add(_minPoint);
					_minPoint = new MinutePoint();
					_minPoint.price = _high;
					_minPoint.index = _deque.size();
					_minPoint.volume = 0;
					_deque.add(_minPoint);
					_minData.baseVolume = _totalVolume;
				}
				//_low、_high 排序为最低价、最高价
				if (_low > _high) {
					float _tmp = _low;
					_low = _high;
					_high = _tmp;
				} else if (!(_low < _high)) {
					_low = _high;
				}
				for(MinutePoint _point : _deque) {
					float _num = _point.price;
					int _pointVolume = _point.volume;
					if(_num > _high) {
						_high = _num;
					}
					if(_num < _low) {
						_low = _num;
					}
					if(_pointVolume > _maxVolume) { _maxVolume = _pointVolume; }
				}	
				_minData.priceScale.xMin = 0;
				_minData.priceScale.xMax = 242;
				if (_low==_high)
				{
					_minData.priceScale.yMax = _high*1.1;
					_minData.priceScale.yMin = _low*0.9;
				}
				else
				{
					_minData.priceScale.yMax = _high;
					_minData.priceScale.yMin = _low;
				}
				_minData.priceScale = ChartScale.adjust(_minData.priceScale, _minData.basePrice);
				_minData.volumeScale.yMin = 0;
				_minData.volumeScale.yMax=_maxVolume;
				_minData.volumeScale.xMin = 0;
				_minData.volumeScale.xMax = 242;
				minView.setMinData(_minData);
				minView.postInvalidate();
				requestStockData();
			}
		}
	}
	
	/**更新indexMode和Menu的可见性*/
	public final void updateIndexVisibility(){
		if("zs".equals(stockList.get(currentIndex).market)){
			if(!indexMode){
				for(int i=1;i<6;i++){
					tabButtons[i].setVisibility(View.INVISIBLE);
				}
				MinView view = minView;
				if(view!=null){
					showPage(0, new View[]{view,chartContainer2,touchedView});
				}
				indexMode = true;
			}
		}else{
			if(indexMode){
				for(int i=1;i<6;i++){
					tabButtons[i].setVisibility(View.VISIBLE);
				}
				indexMode = false;
			}
		}
	}

    /**更新投资分价*/
    public static void updateVolumeList(StockPageWithExchangeActivity activity, double d1){
    	activity.dividedPriceData.clear();
    	activity.lastX = 0;
    	if(activity.detailItems!=null){
        	for(int i = 0; i < activity.detailItems.size(); ++i) {
        		TradeRecord item = activity.detailItems.get(i);
        		Map<String, String> hashMap2 = new HashMap<String, String>();
        		hashMap2.put("price", priceFormat.format(item.price));
        		hashMap2.put("volumn", String.valueOf(item.buyVolume+item.sellVolume));
        		long buyVolume = item.buyVolume;
        		long totalVolume = item.sellVolume + buyVolume;
        		String buyRate;
        		if(totalVolume!=0){
        			buyRate = priceFormat.format((double)buyVolume/(double)totalVolume*100);//买入占比
        		}else{
        			buyRate = "0.00";
        		}
        		hashMap2.put("buyRate", buyRate+"%");
        		String dividedPriceRate = priceFormat.format((double)totalVolume/d1*100);
        		final float f =Float.parseFloat(dividedPriceRate);
        		if(f>activity.lastX){
        			activity.lastX = f;
        		}
        		hashMap2.put("volumnRate", dividedPriceRate+"%");//总成比例
        		activity.dividedPriceData.add(hashMap2);
            }
    	}
		activity.dividedPriceAdapter.notifyDataSetChanged();
    }
}
