package com.zenlato.simustock;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import app.stock.constant.ChartPeriod;
import app.stock.constant.FieldNames;
import app.stock.listener.BigExchangeClickListener;
import app.stock.listener.DayKlineClickListener;
import app.stock.listener.DividedPriceClickListener;
import app.stock.listener.ExchangeDetailClickListener;
import app.stock.listener.ExtraTabClickListener;
import app.stock.listener.GameTabClickListener;
import app.stock.listener.HomeClickListener;
import app.stock.listener.InfoTabClickListener;
import app.stock.listener.InformationTabClickListener;
import app.stock.listener.KlineTabClickListener;
import app.stock.listener.LongPressRunnable;
import app.stock.listener.Min15KlineClickListener;
import app.stock.listener.Min30KlineClickListener;
import app.stock.listener.Min5KlineClickListener;
import app.stock.listener.Min60KlineClickListener;
import app.stock.listener.MinClickListener;
import app.stock.listener.MinTabClickListener;
import app.stock.listener.MoneyInflowClickListener;
import app.stock.listener.MonthKlineClickListener;
import app.stock.listener.OtherLayoutClickListener;
import app.stock.listener.QueueClickListener;
import app.stock.listener.RankClickListener;
import app.stock.listener.RefreshClickListener;
import app.stock.listener.TechnicalButtonClickListener;
import app.stock.listener.ViewEventHandler;
import app.stock.listener.WeekKlineClickListener;
import app.stock.listener.share.ContextHelper;
import app.stock.listener.share.DeviceHelper;
import app.stock.model.RankItem;
import app.stock.model.StockInfo;
import app.stock.util.ActivityHelper;
import app.stock.widget.menu.MenuPopup;
import app.stock.widget.menu.QuoteData;
import app.ui.skin.util.StringUtils;

import com.zenlato.common.view.KLineView;
import com.zenlato.common.view.MinView;
import com.zenlato.common.view.TouchedView;
import com.zenlato.common.view.TouchedViewKline;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class StockPageRankActivity extends MyBaseActivity implements
		MenuPopup.OnRankChangeListener {
	public static String stockName;
	public Button informationButton;
	public Button filterButton;
	public PriceColorAdapter chartAdapter;
	public LinearLayout chartContainer;
	public TouchedView touchedView;
	public TouchedViewKline klineTouchView;
	public PriceColorAdapter bigExchangeAdapter;
	public LinearLayout footerLayout;
	public View floatButtonView;
	public LinearLayout bottomLayout;
	public TextView floatHiddenText;
	public LinearLayout infoPageLayout;
	public TextView floatHiddenText2;
	public LinearLayout bottomLayout2;
	public VolumeBarAdapter dividedPriceAdapter;
	public View infoView;
	public int selectedButtonColor;
	public MenuPopup chartController;
	public TextView fullScreenButton;
	public View floatMinView;
	public TextView minViewHiddenUp;
	public FrameLayout chartContainer2;
	public TextView minViewHiddenDown;
	public FrameLayout contentFrame;
	public ViewFlipper viewFlipper;
	public FrameLayout chartFrame;
	public FrameLayout extraContainer;
	public List<Map<String,String>> adItems;
	public IWXAPI wxApi;
	public Tencent tencent;
	public MinView minView;
	public ContextHelper shareHelper;
	public View priceView;
	public View bigExchangeView;
	public View detailView;
	public View dividedPriceView;
	public Resources res;
	public View bottomView;
	public LayoutInflater inflater;
	public View dividerView;
	public KLineView dayKLineView;
	public String symbol;
	public KLineView weekKLineView;
	public KLineView monthKLineView;
	public int currentIndex;
	public KLineView fiveMinKLineView;
	public int firstIndex;
	public KLineView fifteenMinKLineView;
	public int lastIndex;
	public KLineView kline30Min;
	public char dataSource;
	public KLineView kline60Min;
	public String groupId;
	public String stockType;
	public ChartPeriod searchType;
	public String currentUnit;
	public String kLineName;
	public int chartWidthIndex;
	public int chartHeightIndex;
	public boolean isFavorite;
	public FrameLayout indicatorFrame;
	public ImageView arrowImage;
	public ProgressBar progressBar;
	public TextView titleView;
	public TextView changePercentLabel;
	public View rootView;
	public Button minButton;
	public FrameLayout.LayoutParams chartLayoutParams;
	public Button backButton;
	public List<RankItem> stockList = new ArrayList<>();
	public Button[] tabButtons = new Button[7];
	public Button[] klineTabButtons = new Button[7];
	public Button[] infoTabButtons = new Button[5];
	public Button[] extraTabButtons = new Button[3];
	public int[] infoTabIds = {R.id.info_all,R.id.news,R.id.notice,R.id.report,R.id.industry};
	public View[] infoViews;
	public int[] infoIndexes;
	public int[] extraTabIds;
	public View[] extraPageViews;
	public int[] extraLayoutIds;
	public int rightsAdjustment;
	public String[] techNames;
	public int techIndex;
	public int selectedMainTechnical;
	public int[] barWidths;
	public TextView[] barLabels;
	public int[] barHeights;
	public View[] barViews;
	public int[] mainTechnicalIds;
	public KLineTouchListener gestureListener;
	public int baseGap;
	public int gap;
	public TextView[] priceLabels;
	public TextView[] buyTextViews;
	public TextView[] chartTextViews;
	public TextView[] percentLabels;
	public TextView[][] detailCells;
	public int[] detailIds;
	public String[] detailKeys;
	public List<Map<String,String>> detailRows;
	public List<Map<String,String>> bigExchangeList;
	public int[] dividedPriceViewIds;
	public String[] rankKeys;
	public List<Map<String,String>> dividedPriceList;
	public boolean autoRefresh;
	public int refreshInterval;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectedButtonColor = getResources().getColor(R.color.float_button_selected);


		ActivityHelper.init(this);
		float scale = ActivityHelper.getDensity() * baseGap;

		// the gap in pixels is kept odd
		gap = (int)(scale);
		if(0 == gap%2){
			gap++;
		}
		chartLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		chartLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		res = getResources();
		inflater = LayoutInflater.from(this);
		
		SharedPreferences settings = getSharedPreferences("USER_HOBBY", 0);
		techIndex = settings.getInt("technical_selected",0);
		selectedMainTechnical = settings.getInt("technical_selected_main",0);
		if(techIndex > barWidths.length - 1){
			techIndex = 0;
		}
		if(selectedMainTechnical > mainTechnicalIds.length - 1){
			selectedMainTechnical = 0;
		}
		String latestInfo = settings.getString("technical_latest", null);
		if(null != latestInfo){
			String[] technicals = latestInfo.split(",");
			for(int i=0;i<technicals.length;i++){
				if(technicals[i].equals("VOLUMN")){
					technicals[i] = FieldNames.VOLUME;
				}
			}
			techNames = technicals;
		}
		rightsAdjustment = getSharedPreferences("USER_HOBBY", 0).getInt("rights_adjustment", 0);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.stock_page);		
		dataSource = getIntent().getCharExtra("com.ngb.stock.source", 'e');
		symbol = getIntent().getStringExtra("com.ngb.stock.symbol");
		stockName = getIntent().getStringExtra("com.ngb.stock.stockName");
		stockType = getIntent().getStringExtra("com.ngb.stock.stockType");

		if('0' == dataSource) {
			groupId = getIntent().getStringExtra("com.ngb.stock.groupId");
			int intGroupId = Integer.parseInt(groupId);

			stockList = groupStore.getGroupStocks(intGroupId);
			for(int i = 0; i < stockList.size(); i++) {
				if(stockList.get(i).symbol.equals(symbol)) {
					this.currentIndex = i;
				}
			}
			this.firstIndex = 0;
			this.lastIndex = stockList.size() - 1;
		} else if('2' == dataSource) {
			searchType = (ChartPeriod) getIntent().getSerializableExtra("com.ngb.stock.searchType");
			loadSearchStocks();
		} else if('R' == dataSource) {
			searchType = (ChartPeriod) getIntent().getSerializableExtra("com.ngb.stock.searchType");
			String symbols = getIntent().getStringExtra("com.ngb.stock.symbols");
			String stockNames = getIntent().getStringExtra("com.ngb.stock.stockNames");
			String stockTypes = getIntent().getStringExtra("com.ngb.stock.stockTypes");
			getIntent().getStringExtra("RankUrlParam");
			currentUnit = getIntent().getStringExtra("RankType");
			kLineName = getIntent().getStringExtra("RankSubType");
			chartWidthIndex = getIntent().getIntExtra("RankCurPageNum", 0);
			chartHeightIndex = getIntent().getIntExtra("RankCount", 10);
			isFavorite = getIntent().getBooleanExtra("RankLastPage", false);
			if(!TextUtils.isEmpty(symbols) && !TextUtils.isEmpty(stockNames) && !TextUtils.isEmpty(stockTypes)){
				String[] symbolArr = symbols.split(",");
				String[] nameArr = stockNames.split(",");
				String[] typeArr = stockTypes.split(",");
				if (nameArr.length == symbolArr.length){
					stockList.clear();
					for(int i=0;i<symbolArr.length;i++){
						RankItem item = new RankItem();
						item.symbol = symbolArr[i];
						item.name = nameArr[i];
						item.type = typeArr[i];
						stockList.add(item);
						if(symbolArr[i].equals(symbol)){
							currentIndex = i;
						}
					}
					this.firstIndex = 0;
					this.lastIndex = symbolArr.length - 1;
				}
			}
		} else {
			String symbols = getIntent().getStringExtra("com.ngb.stock.symbols");
			String stockNames = getIntent().getStringExtra("com.ngb.stock.stockNames");
			String stockTypes = getIntent().getStringExtra("com.ngb.stock.stockTypes");
			log("传参symbols：" + symbols);
			log("传参stockNames：" + stockNames);
			log("传参stockTypes：" + stockTypes);
			if(null == symbols || null == stockNames || null == stockTypes || "".equals(symbols) || "".equals(stockNames) || "".equals(stockTypes)) {
				RankItem item = new RankItem();
				if(null == symbol){
					item.symbol = "sh000001";
					item.name = "上证指数";
					item.type = "zs";
				}
				else {
					if(null != stockName && null != stockType) {
						item.symbol = symbol;
						item.name = stockName;
						item.type = stockType;
					}
					else {
						StockInfo info = fetchStockInfo(this.symbol);
						stockName = info.name;
						stockType = info.type;
						item.symbol = this.symbol;
						item.name = stockName;
						item.type = stockType;
					}		
				}
				stockList.add(item);
				this.currentIndex = 0;
				this.firstIndex = 0;
				this.lastIndex = 0;
			} else {
				String[] symbolArr = symbols.split(",");
				String[] nameArr = stockNames.split(",");
				String[] typeArr = stockTypes.split(",");
				if (nameArr.length == symbolArr.length){
					stockList.clear();
					for(int i=0;i<symbolArr.length;i++){
						RankItem item = new RankItem();
						item.symbol = symbolArr[i];
						item.name = nameArr[i];
						item.type = typeArr[i];
						stockList.add(item);
						if(symbolArr[i].equals(symbol)){
							currentIndex = i;
						}
					}
					this.firstIndex = 0;
					this.lastIndex = symbolArr.length - 1;
				}
			}
		}
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_stock_page);

		indicatorFrame = (FrameLayout) this.findViewById(R.id.refresh);
		arrowImage = (ImageView) this.findViewById(R.id.refresh_icon);
		progressBar = (ProgressBar) this.findViewById(R.id.progress);

		titleView = (TextView) this.findViewById(R.id.stock_page_name);
		changePercentLabel = (TextView) this.findViewById(R.id.stock_page_code);
		titleView.setText(stockName);
		if(null != symbol && symbol.length()==8) {
			changePercentLabel.setText(symbol.substring(2));
		}
		progressBar.setVisibility(View.VISIBLE);
		
		rootView = (View) this.findViewById(R.id.search_stock);
		rootView.setOnClickListener(new ViewEventHandler(this));
		
		homeView = (ImageView) this.findViewById(R.id.home);
		StringUtils.setSkinImage(this, R.drawable.home_simu, homeView);
		homeView.setOnClickListener(new HomeClickListener(this));
		indicatorFrame.setOnClickListener(new RefreshClickListener(this));

		View preView = (View) this.findViewById(R.id.pre);
		View nextView = (View) this.findViewById(R.id.next);
		View moreView = (View) this.findViewById(R.id.more);
		preView.setOnClickListener(this);
		nextView.setOnClickListener(this);
		moreView.setOnClickListener(this);

		minButton = (Button) this.findViewById(R.id.btn_min);
		backButton = (Button) this.findViewById(R.id.btn_kline);
		informationButton = (Button)this.findViewById(R.id.btn_information);
		filterButton = (Button) this.findViewById(R.id.btn_game);

		StringUtils.setSkinBackground(this, R.drawable.tab_page_selected, minButton);
		StringUtils.setSkinBackground(this, R.drawable.tab_page_unselected, backButton);
		StringUtils.setSkinBackground(this, R.drawable.tab_page_unselected, informationButton);
		StringUtils.setSkinBackground(this, R.drawable.tab_page_unselected, filterButton);
		StringUtils.setSkinTextColor(this,R.color.ngb_clickable_text_color, minButton);
		StringUtils.setSkinTextColor(this,R.color.ngb_selected_text_color, backButton);
		StringUtils.setSkinTextColor(this,R.color.ngb_selected_text_color, informationButton);
		filterButton.setTextColor(getResources().getColor(R.color.ngb_selected_text_color));
		chartContainer = (LinearLayout) this.findViewById(R.id.content);
		footerLayout = (LinearLayout) this.inflater.inflate(R.layout.stock_page2_rank, null);
		bottomLayout = (LinearLayout) this.inflater.inflate(R.layout.stock_page3, null);
		infoPageLayout = (LinearLayout) this.inflater.inflate(R.layout.stock_page4, null);
		bottomLayout2 = (LinearLayout) this.inflater.inflate(R.layout.stock_page5, null);
		minButton.setOnClickListener(new MinTabClickListener(this));
		backButton.setOnClickListener(new KlineTabClickListener(this));
		informationButton.setOnClickListener(new InformationTabClickListener(this));
		filterButton.setOnClickListener(new GameTabClickListener(this));
		chartContainer.removeAllViews();
		chartContainer.addView(footerLayout);

		chartController = new MenuPopup(this, this, this.getLayoutInflater());
		this.chartController.showIcon = true;
		this.chartController.numColumns = 4;
		this.chartController.itemPadding = 6;
		ArrayList<QuoteData> quoteItems = new ArrayList<QuoteData>();
		// each call adds the filled item to the list and hands back a fresh one
		QuoteData favAddItem = new QuoteData();
		favAddItem.title = "模拟买入";
		favAddItem.iconRes = R.mipmap.buy;
		favAddItem.itemId = 7;
		favAddItem = StringUtils.addAndCreate(quoteItems, favAddItem);
		favAddItem.title = "模拟卖出";
		favAddItem.iconRes = R.mipmap.sell;
		favAddItem.itemId = 8;
		favAddItem = StringUtils.addAndCreate(quoteItems, favAddItem);
		favAddItem.title = "添加自选";
		favAddItem.iconRes = R.mipmap.add;
		favAddItem.itemId = 2;
		favAddItem = StringUtils.addAndCreate(quoteItems, favAddItem);
		favAddItem.title = "删除自选";
		favAddItem.iconRes = R.mipmap.del;
		favAddItem.itemId = 9;
		favAddItem = StringUtils.addAndCreate(quoteItems, favAddItem);
		favAddItem.title = "备注";
		favAddItem.iconRes = R.mipmap.note;
		favAddItem.itemId = 4;
		favAddItem = StringUtils.addAndCreate(quoteItems, favAddItem);
		if(this.rightsAdjustment == 0) {
			favAddItem.title = "K线前复权";
			favAddItem.iconRes = R.mipmap.fuquan;
		} else if(this.rightsAdjustment == 1) {
			favAddItem.title = "K线不复权";
			favAddItem.iconRes = R.mipmap.no_fuquan;
		}
		favAddItem.itemId = 5;
		favAddItem = StringUtils.addAndCreate(quoteItems, favAddItem);
		favAddItem.title = "帮助";
		favAddItem.iconRes = R.mipmap.help;
		favAddItem.itemId = 6;
		quoteItems.add(favAddItem);

		if(!this.chartController.initialized) {
			try {
				this.chartController.setItems(quoteItems);
			}
			catch (Exception e67) {
				AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this,R.style.StyledDialog);
				dlgBuilder.setTitle("Egads!");
				dlgBuilder.setMessage(e67.getMessage());
				dlgBuilder.show();
			}
		}
		
		
		this.tabButtons[0] = (Button)footerLayout.findViewById(R.id.min);
		this.tabButtons[1] = (Button)footerLayout.findViewById(R.id.queue);
		this.tabButtons[2] = (Button)footerLayout.findViewById(R.id.divided_price);
		this.tabButtons[3] = (Button)footerLayout.findViewById(R.id.exchangeDetail);
		this.tabButtons[4] = (Button)footerLayout.findViewById(R.id.bigExchange);
		this.tabButtons[5] = (Button)footerLayout.findViewById(R.id.moneyInflow);
		this.tabButtons[6] = (Button)footerLayout.findViewById(R.id.rank);
		this.chartContainer2 = (FrameLayout)footerLayout.findViewById(R.id.content1);
		this.klineTabButtons[0] = (Button)bottomLayout.findViewById(R.id.dayKline);
		this.klineTabButtons[1] = (Button)bottomLayout.findViewById(R.id.weekKline);
		this.klineTabButtons[2] = (Button)bottomLayout.findViewById(R.id.monthKline);
		this.klineTabButtons[3] = (Button)bottomLayout.findViewById(R.id.min5);
		this.klineTabButtons[4] = (Button)bottomLayout.findViewById(R.id.min15);
		this.klineTabButtons[5] = (Button)bottomLayout.findViewById(R.id.min30);
		this.klineTabButtons[6] = (Button)bottomLayout.findViewById(R.id.min60);
		this.contentFrame = (FrameLayout)bottomLayout.findViewById(R.id.content2);
		for(int i = 0; i < this.infoTabIds.length; i++) {
			this.infoTabButtons[i] = (Button)infoPageLayout.findViewById(this.infoTabIds[i]);
		}
		this.chartFrame = (FrameLayout)infoPageLayout.findViewById(R.id.content3);
		for(int i = 0; i < this.extraTabIds.length; i++) {
			this.extraTabButtons[i] = (Button)bottomLayout2.findViewById(this.extraTabIds[i]);
		}
		this.extraContainer = (FrameLayout)bottomLayout2.findViewById(R.id.content4);
		minView = (MinView) this.inflater.inflate(R.layout.stock_page_min_view, null);
		minView.setOnTouchListener(new MinTouchListener(null));
		touchedView = (TouchedView) this.inflater.inflate(R.layout.stock_page_touched_view, null);
		touchedView.setVisibility(View.INVISIBLE);
		adItems = new ArrayList<Map<String,String>>();


		
		floatMinView = this.inflater.inflate(R.layout.stock_page_float_view_minview, null);
		minViewHiddenUp = (TextView)floatMinView.findViewById(R.id.float_layout_minview_hidden_up);
		minViewHiddenDown = (TextView)floatMinView.findViewById(R.id.float_layout_minview_hidden_down);
		fullScreenButton = (TextView) floatMinView.findViewById(R.id.full_screen);
		fullScreenButton.setOnClickListener(this);
		viewFlipper = (ViewFlipper) floatMinView.findViewById(R.id.flipper_ad);
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this.baseActivity, R.anim.push_up_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.baseActivity, R.anim.push_up_out));
        viewFlipper.startFlipping();
        viewFlipper.setFlipInterval(5000);
		
		
		
		floatButtonView = inflater.inflate(R.layout.stock_page_float_button, null);
		floatHiddenText = (TextView)floatButtonView.findViewById(R.id.float_layout_hidden);
		floatHiddenText2 = (TextView)floatButtonView.findViewById(R.id.float_layout_hidden2);
		
		infoView = floatButtonView.findViewById(R.id.btn_other_layout);
		infoView.setOnClickListener(new OtherLayoutClickListener(this));
		
		floatButtonView.findViewById(R.id.btn_change_layout).setOnClickListener(this);
		for(int i=0;i<this.barWidths.length;i++){
			barLabels[i] = (TextView)floatButtonView.findViewById(this.barWidths[i]);
		}
		for(int i=0;i<this.barHeights.length;i++){
			barViews[i] = floatButtonView.findViewById(this.barHeights[i]);
			barViews[i].setOnClickListener(new TechnicalButtonClickListener(this, i));
		}
		for(int i=1;i<barLabels.length;i++){
			barLabels[i].setText(this.techNames[i]);
		}
		barLabels[this.techIndex].setBackgroundColor(selectedButtonColor);
		
		
		priceView = inflater.inflate(R.layout.stock_page_queue_view, null);
		bigExchangeView = inflater.inflate(R.layout.stock_page_bigexchange_view, null);
		detailView = inflater.inflate(R.layout.stock_page_detail_view, null);
		bottomView = inflater.inflate(R.layout.stock_page_money_inflow_view, null);
		dividedPriceView = inflater.inflate(R.layout.stock_page_divided_price_view, null);
		dividerView = inflater.inflate(R.layout.stock_page_rank_view, null);
		dayKLineView = (KLineView)inflater.inflate(R.layout.stock_page_kline_view, null);
		weekKLineView = (KLineView)inflater.inflate(R.layout.stock_page_wkline_view, null);
		monthKLineView = (KLineView)inflater.inflate(R.layout.stock_page_mkline_view, null);
		fiveMinKLineView = (KLineView)inflater.inflate(R.layout.stock_page_kline05_view, null);
		fifteenMinKLineView = (KLineView)inflater.inflate(R.layout.stock_page_kline15_view, null);
		kline30Min = (KLineView)inflater.inflate(R.layout.stock_page_kline60_view, null);
		kline60Min = (KLineView)inflater.inflate(R.layout.stock_page_kline30_view, null);

		dayKLineView.setOnTouchListener(this.gestureListener);
		weekKLineView.setOnTouchListener(this.gestureListener);
		monthKLineView.setOnTouchListener(this.gestureListener);
		fiveMinKLineView.setOnTouchListener(this.gestureListener);
		fifteenMinKLineView.setOnTouchListener(this.gestureListener);
		kline30Min.setOnTouchListener(this.gestureListener);
		kline60Min.setOnTouchListener(this.gestureListener);
		dayKLineView.setLongClickable(true);
		weekKLineView.setLongClickable(true);
		monthKLineView.setLongClickable(true);
		fiveMinKLineView.setLongClickable(true);
		fifteenMinKLineView.setLongClickable(true);
		kline30Min.setLongClickable(true);
		kline60Min.setLongClickable(true);
		

		klineTouchView = (TouchedViewKline)inflater.inflate(R.layout.stock_page_touched_view_kline, null);
		klineTouchView.setVisibility(View.INVISIBLE);
		
		for(int i = 0; i < this.infoTabIds.length; i++) {
			this.infoViews[i] = this.inflater.inflate(this.infoIndexes[i], null);
		}
		for(int i = 0; i < this.extraTabIds.length; i++) {
			this.extraPageViews[i] = this.inflater.inflate(this.extraLayoutIds[i], null);
		}
		
		this.chartContainer2.addView(this.minView);
		this.chartContainer2.addView(this.floatMinView, this.chartLayoutParams);
		this.chartContainer2.addView(this.touchedView);
		this.contentFrame.addView(this.dayKLineView, this.chartLayoutParams);
		this.contentFrame.addView(this.floatButtonView, this.chartLayoutParams);
		this.contentFrame.addView(this.klineTouchView);
		this.tabButtons[0].setBackgroundDrawable(this.res.getDrawable(R.drawable.tab_stock_page_selected));
		this.klineTabButtons[0].setBackgroundDrawable(this.res.getDrawable(R.drawable.tab_stock_page_selected));
		this.infoTabButtons[0].setBackgroundDrawable(this.res.getDrawable(R.drawable.tab_stock_page_selected));
		this.extraTabButtons[0].setBackgroundDrawable(this.res.getDrawable(R.drawable.tab_stock_page_selected));

		this.tabButtons[0].setOnClickListener(new MinClickListener(this));
		this.tabButtons[1].setOnClickListener(new QueueClickListener(this));
		this.tabButtons[2].setOnClickListener(new DividedPriceClickListener(this));
		this.tabButtons[3].setOnClickListener(new ExchangeDetailClickListener(this));
		this.tabButtons[4].setOnClickListener(new BigExchangeClickListener(this));
		this.tabButtons[5].setOnClickListener(new MoneyInflowClickListener(this));
		this.tabButtons[6].setOnClickListener(new RankClickListener(this));
		this.klineTabButtons[0].setOnClickListener(new DayKlineClickListener(this));
		this.klineTabButtons[1].setOnClickListener(new WeekKlineClickListener(this));
		this.klineTabButtons[2].setOnClickListener(new MonthKlineClickListener(this));
		this.klineTabButtons[3].setOnClickListener(new Min5KlineClickListener(this));
		this.klineTabButtons[4].setOnClickListener(new Min15KlineClickListener(this));
		this.klineTabButtons[5].setOnClickListener(new Min30KlineClickListener(this));
		this.klineTabButtons[6].setOnClickListener(new Min60KlineClickListener(this));
		for(int i = 0; i < this.infoTabButtons.length; i++) {
			this.infoTabButtons[i].setOnClickListener(new InfoTabClickListener(this, i));
		}
		for(int i = 0; i < this.extraTabButtons.length; i++) {
			this.extraTabButtons[i].setOnClickListener(new ExtraTabClickListener(this, i));
		}

		buyTextViews[0] = (TextView)priceView.findViewById(R.id.buy1_price);
		buyTextViews[1] = (TextView)priceView.findViewById(R.id.buy1_volume);
		buyTextViews[2] = (TextView)priceView.findViewById(R.id.buy2_price);
		buyTextViews[3] = (TextView)priceView.findViewById(R.id.buy2_volume);
		buyTextViews[4] = (TextView)priceView.findViewById(R.id.buy3_price);
		buyTextViews[5] = (TextView)priceView.findViewById(R.id.buy3_volume);
		buyTextViews[6] = (TextView)priceView.findViewById(R.id.buy4_price);
		buyTextViews[7] = (TextView)priceView.findViewById(R.id.buy4_volume);
		buyTextViews[8] = (TextView)priceView.findViewById(R.id.buy5_price);
		buyTextViews[9] = (TextView)priceView.findViewById(R.id.buy5_volume);
		priceLabels[0] = (TextView)priceView.findViewById(R.id.sell1_price);
		priceLabels[1] = (TextView)priceView.findViewById(R.id.sell1_volume);
		priceLabels[2] = (TextView)priceView.findViewById(R.id.sell2_price);
		priceLabels[3] = (TextView)priceView.findViewById(R.id.sell2_volume);
		priceLabels[4] = (TextView)priceView.findViewById(R.id.sell3_price);
		priceLabels[5] = (TextView)priceView.findViewById(R.id.sell3_volume);
		priceLabels[6] = (TextView)priceView.findViewById(R.id.sell4_price);
		priceLabels[7] = (TextView)priceView.findViewById(R.id.sell4_volume);
		priceLabels[8] = (TextView)priceView.findViewById(R.id.sell5_price);
		priceLabels[9] = (TextView)priceView.findViewById(R.id.sell5_volume);
		percentLabels[0] = (TextView)priceView.findViewById(R.id.sell_compare_rate);
		percentLabels[1] = (TextView)priceView.findViewById(R.id.sell_compare_volume);
		percentLabels[2] = (TextView)priceView.findViewById(R.id.inner_volume);
		percentLabels[3] = (TextView)priceView.findViewById(R.id.outer_volume);
		percentLabels[4] = (TextView)priceView.findViewById(R.id.last_price);
		chartTextViews[0] = (TextView)priceView.findViewById(R.id.chart_buy1);
		chartTextViews[1] = (TextView)priceView.findViewById(R.id.chart_buy2);
		chartTextViews[2] = (TextView)priceView.findViewById(R.id.chart_buy3);
		chartTextViews[3] = (TextView)priceView.findViewById(R.id.chart_buy4);
		chartTextViews[4] = (TextView)priceView.findViewById(R.id.chart_buy5);
		chartTextViews[5] = (TextView)priceView.findViewById(R.id.chart_sell1);
		chartTextViews[6] = (TextView)priceView.findViewById(R.id.chart_sell2);
		chartTextViews[7] = (TextView)priceView.findViewById(R.id.chart_sell3);
		chartTextViews[8] = (TextView)priceView.findViewById(R.id.chart_sell4);
		chartTextViews[9] = (TextView)priceView.findViewById(R.id.chart_sell5);
		this.bigExchangeAdapter =  new PriceColorAdapter(this, this.bigExchangeList, R.layout.stock_page_detail_row, this.detailKeys, this.detailIds);
		ListView bigExchangeListView = (ListView)bigExchangeView.findViewById(R.id.big_exchange_list);
		bigExchangeListView.setAdapter(bigExchangeAdapter);
		this.chartAdapter = new PriceColorAdapter(this, detailRows, R.layout.stock_page_detail_row, detailKeys, detailIds);
		ListView detailListView = (ListView)detailView.findViewById(R.id.detail_list);
		detailListView.setAdapter(this.chartAdapter);
		this.dividedPriceAdapter = new VolumeBarAdapter(this, this.dividedPriceList, R.layout.stock_page_divided_price_row, this.rankKeys, this.dividedPriceViewIds);
		ListView dividedPriceListView = (ListView)dividedPriceView.findViewById(R.id.divided_price_list);
		dividedPriceListView.setAdapter(this.dividedPriceAdapter);
		
		detailCells[0][0] = (TextView)bottomView.findViewById(R.id.m11);
		detailCells[0][1] = (TextView)bottomView.findViewById(R.id.m12);
		detailCells[0][2] = (TextView)bottomView.findViewById(R.id.m13);
		detailCells[0][3] = (TextView)bottomView.findViewById(R.id.m14);
		detailCells[0][4] = (TextView)bottomView.findViewById(R.id.m15);
		detailCells[1][0] = (TextView)bottomView.findViewById(R.id.m21);
		detailCells[1][1] = (TextView)bottomView.findViewById(R.id.m22);
		detailCells[1][2] = (TextView)bottomView.findViewById(R.id.m23);
		detailCells[1][3] = (TextView)bottomView.findViewById(R.id.m24);
		detailCells[1][4] = (TextView)bottomView.findViewById(R.id.m25);
		setupRankList();
		autoRefresh = getSharedPreferences("SYSTEM_SETTING", 0).getBoolean("auto_refresh", false);
		refreshInterval = getSharedPreferences("SYSTEM_SETTING", 0).getInt("time_gap", 5);
		this.updateTabVisibility();
		resetDisplayMode();
		this.wxApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.weixin_app_id),false);
	    this.getIntent().getExtras();
	    this.tencent = DeviceHelper.createTencent(this.baseActivity);
	    this.shareHelper = new ContextHelper(this.baseActivity, this.baseActivity);
	    
	}

	
	public class TouchTimerTask extends TimerTask {
		public MotionEvent event;
		public KLineTouchListener listener;
		public Runnable postRunnable = new LongPressRunnable(this);
		public TouchTimerTask(MotionEvent e, KLineTouchListener listener) {
			this.event = e;
			this.listener = listener;
		}
		@Override
		public void run() {
			getHandler(StockPageRankActivity.this).post(postRunnable);
		}
	}
	
}
