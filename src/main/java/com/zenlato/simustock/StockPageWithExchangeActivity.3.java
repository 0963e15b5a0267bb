package com.zenlato.simustock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import lib.common.helper.view.StringUtils;
import lib.stock.constant.FieldNames;
import lib.stock.model.QuoteData;
import lib.stock.model.StockInfo;
import lib.stock.ui.BigExchangeTabClickListener;
import lib.stock.ui.DayKlineTabClickListener;
import lib.stock.ui.DividedPriceTabClickListener;
import lib.stock.ui.ExchangeDetailTabClickListener;
import lib.stock.ui.GamePageClickListener;
import lib.stock.ui.HomeClickListener;
import lib.stock.ui.IndicatorClickListener;
import lib.stock.ui.InfoItemClickListener;
import lib.stock.ui.InformationPageClickListener;
import lib.stock.ui.KlinePageClickListener;
import lib.stock.ui.LongPressRunnable;
import lib.stock.ui.Min15KlineTabClickListener;
import lib.stock.ui.Min30KlineTabClickListener;
import lib.stock.ui.Min5KlineTabClickListener;
import lib.stock.ui.Min60KlineTabClickListener;
import lib.stock.ui.MinPageClickListener;
import lib.stock.ui.MinTabClickListener;
import lib.stock.ui.MoneyInflowTabClickListener;
import lib.stock.ui.MonthKlineTabClickListener;
import lib.stock.ui.OtherLayoutClickListener;
import lib.stock.ui.OverviewItemClickListener;
import lib.stock.ui.QueueTabClickListener;
import lib.stock.ui.RefreshClickListener;
import lib.stock.ui.SearchClickListener;
import lib.stock.ui.WeekKlineTabClickListener;
import lib.stock.ui.share.ContextHelper;
import lib.stock.ui.share.DeviceHelper;
import lib.stock.util.ActivityHelper;
import lib.stock.widget.panel.PanelItem;
import lib.stock.widget.panel.RankPanel;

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

public class StockPageWithExchangeActivity extends MyBaseActivity
  implements RankPanel.OnRankChangeListener
{
  public static String stockName;
  public Button leftButton;
  public BuySellAdapter detailAdapter;
  public Button rightButton;
  public TouchedView touchedView;
  public LinearLayout contentLayout;
  public TouchedViewKline touchedKlineView;
  public BuySellAdapter bigExchangeAdapter;
  public View detailContainer;
  public LinearLayout chartContainer;
  public TextView hiddenText; // 浮动层上隐藏的小块
  public LinearLayout bottomLayout;
  public TextView hiddenText2;
  public LinearLayout bottomPanel;
  public VolumeRateAdapter dividedPriceAdapter;
  public LinearLayout detailLayout;
  public RankPanel dataHelper;
  public View headerView;
  public int highColor;
  public TextView titleView; // 全屏显示的控制键
  public View chartContainer2;
  public TextView hiddenUpText;
  public TextView amountLabel;
  public FrameLayout contentFrame1;
  public ViewFlipper adFlipper;
  public FrameLayout contentFrame2;
  public FrameLayout chartFrame;
  public FrameLayout contentFrame4;
  public List<Map<String, String>> dataList;
  public IWXAPI wxapi;
  public Tencent tencent;
  public MinView minView;
  public ContextHelper dataSource;
  public View marketView; // 行情
  public View bigExchangeView; // 大单分布
  public View bottomPanel2; // 逐笔明细
  public View dividedPriceView; // 分价表
  public Resources resources;
  public View moneyInflowView;
  public LayoutInflater inflater;
  public KLineView dailyChart; // 日K线
  public KLineView klineWeekView; // 周K线
  public String symbol;
  public KLineView klineMonthView; // 月K线
  public KLineView fiveMinuteChart; // 5分钟
  public int currentIndex; // 当前股票的顺序
  public KLineView fifteenMinuteChart; // 15分钟
  public int firstIndex; // 第一个股票的顺序
  public KLineView kline60View; // 60分钟
  public int lastIndex; // 最后一个股票的顺序
  public KLineView kline30View; // 30分钟
  public char chartType;
  public String stockType;
  public ArrayList<String> exchangeData;
  public FrameLayout chartFrame2;
  public ImageView refreshIcon; // 刷新
  public ProgressBar progressBar; // 刷新
  public TextView highLabel;
  public TextView changeText;
  public View contentView; // 查询股票代码的
  public FrameLayout.LayoutParams layoutParams;
  public Button buyButton;
  public Button klineButton;
  public List<QuoteData> stockList = new ArrayList<>();
  public short homePageFlag = 1;
  public Button[] tabButtons = new Button[6];
  public Button[] tabButtons2 = new Button[7];
  public Button[] indicatorButtons = new Button[5];
  public Button[] chartButtons = new Button[3];
  public int[] infoLayoutIds = new int[] { R.id.info_all,
      R.id.news,
      R.id.notice, R.id.report, R.id.industry };
  public View[] tabViews;
  public int[] infoLayouts;
  public int[] overviewIds;
  public View[] detailViews;
  public int[] overviewLayouts;
  public int rightsAdjustment;
  public String[] indicatorNames;
  public int currentIndicator;
  public int lastIndicator;
  public int[] indicatorButtonIds;
  public TextView[] headerTexts;
  public int[] indicatorLayoutIds;
  public View[] indicatorLayouts;
  public int[] mainIndicatorIds;
  public KlineTouchListener klineTouchListener;
  public int dragStartY;
  public int columnCount;
  public TextView[] leftCells;
  public TextView[] buyPriceViews;
  public TextView[] barCells;
  public TextView[] bottomCells;
  public TextView[][] flowViews;
  public int[] bigExchangeColors; // 大单分布颜色
  public String[] detailKeys; // 大单分布列名映射
  public List<Map<String, String>> detailData; // 逐笔明细数据
  public List<Map<String, String>> bigExchangeData; // 大单分布数据
  public int[] dividedPriceColors;
  public String[] columnKeys;
  public List<Map<String, String>> dividedPriceData; // 分价表数据
  public boolean autoRefresh;
  public int refreshInterval;

  public class LongPressTask extends TimerTask
  {
    public MotionEvent event;
    public KlineTouchListener listener;
    public Runnable postRunnable = new LongPressRunnable(this);

    public LongPressTask(MotionEvent event, KlineTouchListener listener)
    {
      this.event = event;
      this.listener = listener;
    }

    @Override
    public void run()
    {
      StockPageWithExchangeActivity.getUiHandler(StockPageWithExchangeActivity.this).post(this.postRunnable);
    }
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    this.highColor = this.getResources().getColor(R.color.float_button_selected);
    ActivityHelper.init(this);

    int size = (int)(ActivityHelper.getDensity() * this.dragStartY);
    // 保证为奇数
    if (size % 2 == 0)
    {
      ++size;
    }

    this.columnCount = size;
    this.layoutParams = new FrameLayout.LayoutParams(-1, -1);
    this.layoutParams.gravity = 51;
    this.resources = this.getResources();
    this.inflater = LayoutInflater.from(this);
    SharedPreferences preference = this.getSharedPreferences("USER_HOBBY", Context.MODE_PRIVATE);
    this.currentIndicator = preference.getInt("technical_selected", 0);
    this.lastIndicator = preference.getInt("technical_selected_main", 0);
    if (this.currentIndicator > this.indicatorButtonIds.length - 1)
    {
      this.currentIndicator = 0;
    }

    if (this.lastIndicator > this.mainIndicatorIds.length - 1)
    {
      this.lastIndicator = 0;
    }

    String latest = preference.getString("technical_latest", (String)null);
    if (latest != null)
    {
      String[] names = latest.split(",");

      for (int i = 0; i < names.length; ++i)
      {
        if (names[i].equals("VOLUMN"))
        {
          names[i] = FieldNames.VOLUME;
        }
      }

      this.indicatorNames = names;
    }

    this.rightsAdjustment = this.getSharedPreferences("USER_HOBBY", Context.MODE_PRIVATE).getInt("rights_adjustment", 0);
    this.requestWindowFeature(7);
    this.setContentView(R.layout.stock_page);
    this.chartType = this.getIntent().getCharExtra("com.ngb.stock.source", 'e');
    this.symbol = this.getIntent().getStringExtra("com.ngb.stock.symbol");


    stockName = this.getIntent().getStringExtra("com.ngb.stock.stockName");
    this.stockType = this.getIntent().getStringExtra("com.ngb.stock.stockType");
    this.exchangeData = this.getIntent().getStringArrayListExtra("exchange_datas");

    String symbolsStr = this.getIntent().getStringExtra("com.ngb.stock.symbols");
    // 自选股票的名称
    String stockNamesStr = this.getIntent().getStringExtra("com.ngb.stock.stockNames");
    String stockTypesStr = this.getIntent().getStringExtra("com.ngb.stock.stockTypes");
    this.log("传参symbols：" + symbolsStr);
    this.log("传参stockNames：" + stockNamesStr);
    this.log("传参stockTypes：" + stockTypesStr);
    String[] symbols;
    String[] stockNames;
    String[] stockTypes;
    if (symbolsStr != null && stockNamesStr != null && stockTypesStr != null && !"".equals(symbolsStr) && !"".equals(stockNamesStr) && !"".equals(stockTypesStr))
    {
      symbols = symbolsStr.split(",");// 存放各个股票代码的数组
      stockNames = stockNamesStr.split(",");
      stockTypes = stockTypesStr.split(",");
      if (stockNames.length == symbols.length)
      {
        this.stockList.clear();
        int i = 0;

        for (int length = symbols.length; i < length; ++i)
        {
          QuoteData quote = new QuoteData();
          quote.code = symbols[i];
          quote.name = stockNames[i];
          quote.type = stockTypes[i];
          this.stockList.add(quote);
          if (symbols[i].equals(this.symbol))
          {
            this.currentIndex = i;
          }
        }

        this.firstIndex = 0;
        this.lastIndex = symbols.length - 1;
      }
    }
    else
    {
      QuoteData quote = new QuoteData();

      if (this.symbol == null)
      {
        quote.code = "sh000001";
        quote.name = "上证指数";
        quote.type = "zs";
      }
      else if (stockName != null && this.stockType != null)
      {
        quote.code = this.symbol;
        quote.name = stockName;
        quote.type = this.stockType;
      }
      else
      {
        StockInfo strStockInfo = this.fetchStockInfo(this.symbol);
        stockName = strStockInfo.name;
        this.stockType = strStockInfo.type;
        quote.code = this.symbol;
        quote.name = stockName;
        quote.type = this.stockType;
      }

      stockList.add(quote);
      this.currentIndex = 0;
      this.firstIndex = 0;
      this.lastIndex = 0;
    }

    this.getWindow().setFeatureInt(7, R.layout.title_stock_page);
    
    //刷新
    chartFrame2 = (FrameLayout) findViewById(R.id.refresh);
    refreshIcon = (ImageView) findViewById(R.id.refresh_icon);
    progressBar = (ProgressBar) findViewById(R.id.progress);
    highLabel = (TextView) findViewById(R.id.stock_page_name);
    changeText = (TextView) findViewById(R.id.stock_page_code);
    highLabel.setText(stockName);
    if (symbol != null && symbol.length() == 8) {
      changeText.setText(symbol.substring(2));
    }
    progressBar.setVisibility(View.VISIBLE);
    // 查询股票
    this.contentView = this.findViewById(R.id.search_stock);
    this.contentView.setOnClickListener(new SearchClickListener(this));
    this.homeView = (ImageView) this.findViewById(R.id.home);
    StringUtils.setImageResource(this, R.drawable.home_simu, homeView);
    this.homeView.setOnClickListener(new HomeClickListener(this));
    this.chartFrame2.setOnClickListener(new RefreshClickListener(this));
    View preButton = this.findViewById(R.id.pre);
    View nextButton = this.findViewById(R.id.next);
    View moreButton = this.findViewById(R.id.more);
    preButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);
    moreButton.setOnClickListener(this);
    
    this.buyButton = (Button)this.findViewById(R.id.btn_min);
    this.klineButton = (Button)this.findViewById(R.id.btn_kline);
    this.leftButton = (Button)this.findViewById(R.id.btn_information);
    this.rightButton = (Button)this.findViewById(R.id.btn_game);
    
    StringUtils.setBackgroundResource(this, R.drawable.tab_page_selected, buyButton);
    StringUtils.setBackgroundResource(this, R.drawable.tab_page_unselected, klineButton);
    StringUtils.setBackgroundResource(this, R.drawable.tab_page_unselected, leftButton);
    StringUtils.setBackgroundResource(this, R.drawable.tab_page_unselected, rightButton);
    StringUtils.setTextColorResource(this, R.color.ngb_clickable_text_color, buyButton);
    StringUtils.setTextColorResource(this, R.color.ngb_selected_text_color, klineButton);
    StringUtils.setTextColorResource(this, R.color.ngb_selected_text_color, leftButton);
    this.rightButton.setTextColor(this.getResources().getColor(R.color.ngb_selected_text_color));
    this.contentLayout = (LinearLayout)this.findViewById(R.id.content);
    this.chartContainer = (LinearLayout)this.inflater.inflate(R.layout.stock_page2, null);
    this.bottomLayout = (LinearLayout)this.inflater.inflate(R.layout.stock_page3, null);
    this.bottomPanel = (LinearLayout)this.inflater.inflate(R.layout.stock_page4, null);
    this.detailLayout = (LinearLayout)this.inflater.inflate(R.layout.stock_page5, null);
    
    this.buyButton.setOnClickListener(new MinPageClickListener(this));
    this.klineButton.setOnClickListener(new KlinePageClickListener(this));
    this.leftButton.setOnClickListener(new InformationPageClickListener(this));
    this.rightButton.setOnClickListener(new GamePageClickListener(this));
    this.contentLayout.removeAllViews();
    this.contentLayout.addView(this.chartContainer);
    this.dataHelper = new RankPanel(this, this, this.getLayoutInflater());
    this.dataHelper.showMenu = true;
    this.dataHelper.popupRows = 4;
    this.dataHelper.popupColumns = 6;
    ArrayList<PanelItem> items = new ArrayList<PanelItem>();
    PanelItem item = new PanelItem();
    item.label = "模拟买入";
    item.iconRes = R.mipmap.buy;
    item.id = 7;
    item = StringUtils.addItem(items, item);
    item.label = "模拟卖出";
    item.iconRes = R.mipmap.sell;
    item.id = 8;
    item = StringUtils.addItem(items, item);
    item.label = "添加自选";
    item.iconRes = R.mipmap.add;
    item.id = 2;
    item = StringUtils.addItem(items, item);
    item.label = "删除自选";
    item.iconRes = R.mipmap.del;
    item.id = 9;
    item = StringUtils.addItem(items, item);
    item.label = "备注";
    item.iconRes = R.mipmap.note;
    item.id = 4;
    item = StringUtils.addItem(items, item);
    if (this.rightsAdjustment == 0)
    {
      item.label = "K线前复权";
      item.iconRes = R.mipmap.fuquan;
    }
    else if (this.rightsAdjustment == 1)
    {
      item.label = "K线不复权";
      item.iconRes = R.mipmap.no_fuquan;
    }

    item.id = 5;
    item = StringUtils.addItem(items, item);
    item.label = "帮助";
    item.iconRes = R.mipmap.help;
    item.id = 6;
    items.add(item);
    if (!this.dataHelper.isShowing)
    {
      try
      {
        this.dataHelper.show(items);
      }
      catch (Exception e)
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.StyledDialog);
        builder.setTitle("Egads!");
        builder.setMessage(e.getMessage());
        builder.show();
      }
    }

    this.findViewById(R.id.btn_add_stock).setOnClickListener(this);
    
    this.tabButtons[0] = (Button)this.chartContainer.findViewById(R.id.min);
    this.tabButtons[1] = (Button)this.chartContainer.findViewById(R.id.queue);
    this.tabButtons[2] = (Button)this.chartContainer.findViewById(R.id.divided_price);
    this.tabButtons[3] = (Button)this.chartContainer.findViewById(R.id.exchangeDetail);
    this.tabButtons[4] = (Button)this.chartContainer.findViewById(R.id.bigExchange);
    this.tabButtons[5] = (Button)this.chartContainer.findViewById(R.id.moneyInflow);
    this.contentFrame1 = (FrameLayout)this.chartContainer.findViewById(R.id.content1);
    this.tabButtons2[0] = (Button)this.bottomLayout.findViewById(R.id.dayKline);
    this.tabButtons2[1] = (Button)this.bottomLayout.findViewById(R.id.weekKline);
    this.tabButtons2[2] = (Button)this.bottomLayout.findViewById(R.id.monthKline);
    this.tabButtons2[3] = (Button)this.bottomLayout.findViewById(R.id.min5);
    this.tabButtons2[4] = (Button)this.bottomLayout.findViewById(R.id.min15);
    this.tabButtons2[5] = (Button)this.bottomLayout.findViewById(R.id.min30);
    this.tabButtons2[6] = (Button)this.bottomLayout.findViewById(R.id.min60);
    this.contentFrame2 = (FrameLayout)this.bottomLayout.findViewById(R.id.content2);
    
    int i;
    for (i = 0; i < this.infoLayoutIds.length; ++i)
    {
      this.indicatorButtons[i] = (Button)this.bottomPanel.findViewById(this.infoLayoutIds[i]);
    }
    
    this.chartFrame = (FrameLayout)this.bottomPanel.findViewById(R.id.content3);
    for (i = 0; i < this.overviewIds.length; ++i)
    {
      this.chartButtons[i] = (Button)this.detailLayout.findViewById(this.overviewIds[i]);
    }
    
    this.contentFrame4 = (FrameLayout)this.detailLayout.findViewById(R.id.content4);
    
    this.minView = (MinView)this.inflater.inflate(R.layout.stock_page_min_view, null);
    this.minView.setOnTouchListener(new MinTouchListener(null));
    this.touchedView = (TouchedView)this.inflater.inflate(R.layout.stock_page_touched_view, null);
    this.touchedView.setVisibility(View.INVISIBLE);
    this.dataList = new ArrayList<Map<String, String>>();
    this.chartContainer2 = this.inflater.inflate(R.layout.stock_page_float_view_minview, null);
    this.hiddenUpText = (TextView)this.chartContainer2.findViewById(R.id.float_layout_minview_hidden_up);
    this.amountLabel = (TextView)this.chartContainer2.findViewById(R.id.float_layout_minview_hidden_down);
    this.titleView = (TextView)this.chartContainer2.findViewById(R.id.full_screen);
    this.titleView.setOnClickListener(this);
    this.adFlipper = (ViewFlipper)this.chartContainer2.findViewById(R.id.flipper_ad);
    this.adFlipper.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.push_up_in));
    this.adFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.push_up_out));
    this.adFlipper.startFlipping();
    this.adFlipper.setFlipInterval(5000);
    this.detailContainer = this.inflater.inflate(R.layout.stock_page_float_button, null);
    this.hiddenText = (TextView)this.detailContainer.findViewById(R.id.float_layout_hidden);
    this.hiddenText2 = (TextView)this.detailContainer.findViewById(R.id.float_layout_hidden2);
    this.headerView = this.detailContainer.findViewById(R.id.btn_other_layout);
    this.headerView.setOnClickListener(new OtherLayoutClickListener(this));
    this.detailContainer.findViewById(R.id.btn_change_layout).setOnClickListener(this);
    int index;
    for (index = 0; index < this.indicatorButtonIds.length; ++index)
    {
      this.headerTexts[index] = (TextView)this.detailContainer.findViewById(this.indicatorButtonIds[index]);
    }

    for (index = 0; index < this.indicatorLayoutIds.length; ++index)
    {
      this.indicatorLayouts[index] = this.detailContainer.findViewById(this.indicatorLayoutIds[index]);
      this.indicatorLayouts[index].setOnClickListener(new IndicatorClickListener(this, index));
    }

    for (index = 1; index < this.headerTexts.length; ++index)
    {
      this.headerTexts[index].setText(this.indicatorNames[index]);
    }

    this.headerTexts[this.currentIndicator].setBackgroundColor(this.highColor);
    this.marketView = this.inflater.inflate(R.layout.stock_page_queue_view, null);
    this.bigExchangeView = this.inflater.inflate(R.layout.stock_page_bigexchange_view, null);
    this.bottomPanel2 = this.inflater.inflate(R.layout.stock_page_detail_view, null);
    this.moneyInflowView = this.inflater.inflate(R.layout.stock_page_money_inflow_view, null);
    this.dividedPriceView = this.inflater.inflate(R.layout.stock_page_divided_price_view, null);
    this.dailyChart = (KLineView)this.inflater.inflate(R.layout.stock_page_kline_view, null);
    this.klineWeekView = (KLineView)this.inflater.inflate(R.layout.stock_page_wkline_view, null);
    this.klineMonthView = (KLineView)this.inflater.inflate(R.layout.stock_page_mkline_view, null);
    this.fiveMinuteChart = (KLineView)this.inflater.inflate(R.layout.stock_page_kline05_view, null);
    this.fifteenMinuteChart = (KLineView)this.inflater.inflate(R.layout.stock_page_kline15_view, null);
    this.kline60View = (KLineView)this.inflater.inflate(R.layout.stock_page_kline60_view, null);
    this.kline30View = (KLineView)this.inflater.inflate(R.layout.stock_page_kline30_view, null);
    this.dailyChart.setOnTouchListener(this.klineTouchListener);
    this.klineWeekView.setOnTouchListener(this.klineTouchListener);
    this.klineMonthView.setOnTouchListener(this.klineTouchListener);
    this.fiveMinuteChart.setOnTouchListener(this.klineTouchListener);
    this.fifteenMinuteChart.setOnTouchListener(this.klineTouchListener);
    this.kline60View.setOnTouchListener(this.klineTouchListener);
    this.kline30View.setOnTouchListener(this.klineTouchListener);
    this.dailyChart.setLongClickable(true);
    this.klineWeekView.setLongClickable(true);
    this.klineMonthView.setLongClickable(true);
    this.fiveMinuteChart.setLongClickable(true);
    this.fifteenMinuteChart.setLongClickable(true);
    this.kline60View.setLongClickable(true);
    this.kline30View.setLongClickable(true);
    this.touchedKlineView = (TouchedViewKline)this.inflater.inflate(R.layout.stock_page_touched_view_kline, null);
    this.touchedKlineView.setVisibility(View.INVISIBLE);

    for (index = 0; index < this.infoLayoutIds.length; ++index)
    {
      this.tabViews[index] = this.inflater.inflate(this.infoLayouts[index], null);
    }

    for (index = 0; index < this.overviewIds.length; ++index)
    {
      this.detailViews[index] = this.inflater.inflate(this.overviewLayouts[index], null);
    }

    this.contentFrame1.addView(this.minView);
    this.contentFrame1.addView(this.chartContainer2, this.layoutParams);
    this.contentFrame1.addView(this.touchedView);
    this.contentFrame2.addView(this.dailyChart, this.layoutParams);
    this.contentFrame2.addView(this.detailContainer, this.layoutParams);
    this.contentFrame2.addView(this.touchedKlineView);
    this.tabButtons[0].setBackgroundDrawable(this.resources.getDrawable(R.drawable.tab_stock_page_selected));
    this.tabButtons2[0].setBackgroundDrawable(this.resources.getDrawable(R.drawable.tab_stock_page_selected));
    this.indicatorButtons[0].setBackgroundDrawable(this.resources.getDrawable(R.drawable.tab_stock_page_selected));
    this.chartButtons[0].setBackgroundDrawable(this.resources.getDrawable(R.drawable.tab_stock_page_selected));
    
    this.tabButtons[0].setOnClickListener(new MinTabClickListener(this));
    this.tabButtons[1].setOnClickListener(new QueueTabClickListener(this));
    this.tabButtons[2].setOnClickListener(new DividedPriceTabClickListener(this));
    this.tabButtons[3].setOnClickListener(new ExchangeDetailTabClickListener(this));
    this.tabButtons[4].setOnClickListener(new BigExchangeTabClickListener(this));
    this.tabButtons[5].setOnClickListener(new MoneyInflowTabClickListener(this));
    this.tabButtons2[0].setOnClickListener(new DayKlineTabClickListener(this));
    this.tabButtons2[1].setOnClickListener(new WeekKlineTabClickListener(this));
    this.tabButtons2[2].setOnClickListener(new MonthKlineTabClickListener(this));
    this.tabButtons2[3].setOnClickListener(new Min5KlineTabClickListener(this));
    this.tabButtons2[4].setOnClickListener(new Min15KlineTabClickListener(this));
    this.tabButtons2[5].setOnClickListener(new Min30KlineTabClickListener(this));
    this.tabButtons2[6].setOnClickListener(new Min60KlineTabClickListener(this));

    for (index = 0; index < this.indicatorButtons.length; ++index)
    {
      this.indicatorButtons[index].setOnClickListener(new InfoItemClickListener(this, index));
    }

    for (index = 0; index < this.chartButtons.length; ++index)
    {
      this.chartButtons[index].setOnClickListener(new OverviewItemClickListener(this, index));
    }

    this.buyPriceViews[0] = (TextView)this.marketView.findViewById(R.id.buy1_price);
    this.buyPriceViews[1] = (TextView)this.marketView.findViewById(R.id.buy1_volume);
    this.buyPriceViews[2] = (TextView)this.marketView.findViewById(R.id.buy2_price);
    this.buyPriceViews[3] = (TextView)this.marketView.findViewById(R.id.buy2_volume);
    this.buyPriceViews[4] = (TextView)this.marketView.findViewById(R.id.buy3_price);
    this.buyPriceViews[5] = (TextView)this.marketView.findViewById(R.id.buy3_volume);
    this.buyPriceViews[6] = (TextView)this.marketView.findViewById(R.id.buy4_price);
    this.buyPriceViews[7] = (TextView)this.marketView.findViewById(R.id.buy4_volume);
    this.buyPriceViews[8] = (TextView)this.marketView.findViewById(R.id.buy5_price);
    this.buyPriceViews[9] = (TextView)this.marketView.findViewById(R.id.buy5_volume);
    this.leftCells[0] = (TextView)this.marketView.findViewById(R.id.sell1_price);
    this.leftCells[1] = (TextView)this.marketView.findViewById(R.id.sell1_volume);
    this.leftCells[2] = (TextView)this.marketView.findViewById(R.id.sell2_price);
    this.leftCells[3] = (TextView)this.marketView.findViewById(R.id.sell2_volume);
    this.leftCells[4] = (TextView)this.marketView.findViewById(R.id.sell3_price);
    this.leftCells[5] = (TextView)this.marketView.findViewById(R.id.sell3_volume);
    this.leftCells[6] = (TextView)this.marketView.findViewById(R.id.sell4_price);
    this.leftCells[7] = (TextView)this.marketView.findViewById(R.id.sell4_volume);
    this.leftCells[8] = (TextView)this.marketView.findViewById(R.id.sell5_price);
    this.leftCells[9] = (TextView)this.marketView.findViewById(R.id.sell5_volume);
    this.bottomCells[0] = (TextView)this.marketView.findViewById(R.id.sell_compare_rate);
    this.bottomCells[1] = (TextView)this.marketView.findViewById(R.id.sell_compare_volume);
    this.bottomCells[2] = (TextView)this.marketView.findViewById(R.id.inner_volume);
    this.bottomCells[3] = (TextView)this.marketView.findViewById(R.id.outer_volume);
    this.bottomCells[4] = (TextView)this.marketView.findViewById(R.id.last_price);
    this.barCells[0] = (TextView)this.marketView.findViewById(R.id.chart_buy1);
    this.barCells[1] = (TextView)this.marketView.findViewById(R.id.chart_buy2);
    this.barCells[2] = (TextView)this.marketView.findViewById(R.id.chart_buy3);
    this.barCells[3] = (TextView)this.marketView.findViewById(R.id.chart_buy4);
    this.barCells[4] = (TextView)this.marketView.findViewById(R.id.chart_buy5);
    this.barCells[5] = (TextView)this.marketView.findViewById(R.id.chart_sell1);
    this.barCells[6] = (TextView)this.marketView.findViewById(R.id.chart_sell2);
    this.barCells[7] = (TextView)this.marketView.findViewById(R.id.chart_sell3);
    this.barCells[8] = (TextView)this.marketView.findViewById(R.id.chart_sell4);
    this.barCells[9] = (TextView)this.marketView.findViewById(R.id.chart_sell5);
    this.bigExchangeAdapter = new BuySellAdapter(this, this.bigExchangeData, R.layout.stock_page_detail_row, this.detailKeys, this.bigExchangeColors);
    ((ListView)this.bigExchangeView.findViewById(R.id.big_exchange_list)).setAdapter(this.bigExchangeAdapter);
    this.detailAdapter = new BuySellAdapter(this, this.detailData, R.layout.stock_page_detail_row,
            this.detailKeys, this.bigExchangeColors);
    ((ListView)this.bottomPanel2.findViewById(R.id.detail_list)).setAdapter(this.detailAdapter);
    this.dividedPriceAdapter = new VolumeRateAdapter(this, this.dividedPriceData, R.layout.stock_page_divided_price_row, columnKeys,dividedPriceColors);
    ((ListView)this.dividedPriceView.findViewById(R.id.divided_price_list)).setAdapter(this.dividedPriceAdapter);
    this.flowViews[0][0] = (TextView)this.moneyInflowView.findViewById(R.id.m11);
    this.flowViews[0][1] = (TextView)this.moneyInflowView.findViewById(R.id.m12);
    this.flowViews[0][2] = (TextView)this.moneyInflowView.findViewById(R.id.m13);
    this.flowViews[0][3] = (TextView)this.moneyInflowView.findViewById(R.id.m14);
    this.flowViews[0][4] = (TextView)this.moneyInflowView.findViewById(R.id.m15);
    this.flowViews[1][0] = (TextView)this.moneyInflowView.findViewById(R.id.m21);
    this.flowViews[1][1] = (TextView)this.moneyInflowView.findViewById(R.id.m22);
    this.flowViews[1][2] = (TextView)this.moneyInflowView.findViewById(R.id.m23);
    this.flowViews[1][3] = (TextView)this.moneyInflowView.findViewById(R.id.m24);
    this.flowViews[1][4] = (TextView)this.moneyInflowView.findViewById(R.id.m25);
    this.autoRefresh = this.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).getBoolean("auto_refresh", false);
    this.refreshInterval = this.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).getInt("time_gap", 5);
    this.updateIndexVisibility();
    this.homePageFlag = 1;
    this.wxapi = WXAPIFactory.createWXAPI(this, this.getResources().getString(R.string.weixin_app_id), false);
    this.getIntent().getExtras();
    this.tencent = DeviceHelper.createTencent(this.context);
    this.dataSource = new ContextHelper(this.context, this.context);
  }
}
