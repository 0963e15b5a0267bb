/*
 * Drives a stock buy screen. It binds the stock search, the price-method and quantity spinners,
 * the quotation panel and the confirm button to this package's listener classes, which read and
 * write its package-private fields directly. Cash arrives through request 401 into leftMoney, and
 * the quantity ceiling maxBuyNumber is derived from leftMoney and latestPrice in lots of 100.
 * ConfirmBuyListener fills priceMethod, price and volume; buy sends them as request 402, and
 * onResponse handles both replies. initViews has to run before the other methods, because they use
 * the views it looks up.
 */
package com.zenlato.simustock.bullman;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlato.base.BaseListFragment;
import com.zenlato.constants.DialogMessage;
import com.zenlato.repeat.TradingHours;
import com.zenlato.portfolio.Trade;
import com.zenlato.protocol.UrlBuilder;
import com.zenlato.e.request.ApiPaths;
import com.zenlato.e.request.HttpTask;
import com.zenlato.entity.QuoteColors;
import com.zenlato.entity.QuoteData;
import com.zenlato.simustock.MyBaseActivity;
import com.zenlato.simustock.PersonalTradingCenterActivity;
import com.zenlato.simustock.R;
import com.zenlato.util.ColorUtil;
import com.zenlato.util.ChineseUnitFormatter;
import com.zenlato.util.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TradeActivity extends BaseListFragment {
	
	private AutoCompleteTextView stockCodeInput;
	private TextView leftMoneyView;
	TextView canBuyView;
	private TextView stockNameView;
	Spinner offerMethodSpinner;
	EditText customPriceInput;
	private Spinner buyNumberTypeSpinner;
	EditText buyNumberInput;
	private Button confirmButton;
	
    TextView lastPriceView;
    TextView changeView;
    TextView changePercentView;
    TextView openView;
    TextView preCloseView;
    TextView highView;
    TextView lowView;
    TextView volumeView;
    TextView turnoverView;
    
     /**
      * Last price as text. It is parsed with Double.parseDouble wherever maxBuyNumber is
      * recomputed here, so when it is non-empty it has to hold a number.
      */
     String latestPrice;
     /**
      * StringPair entries for chosen stocks, newest at index 0; emptied by reset.
      */
     List recentStocks = new ArrayList();
     /**
      * Cash available, parsed from the 401 reply and set to zero by reset.
      */
     double leftMoney;
     /**
      * Largest buyable quantity. Every formula that sets it computes floor(cash / price / 100) *
      * 100, giving whole lots of 100.
      */
     int maxBuyNumber = 0;
    
     /**
      * Order values set by ConfirmBuyListener after its checks and read by buy. priceWithUnit is
      * the price followed by the currency unit and is used in the dialog text.
      */
     String priceMethod;
     String price;
     String volume;
     String priceWithUnit;

	 /**
	  * Stock being bought. It stays null until the autocomplete or setArgs chooses one, and reset
	  * sets it back to null.
	  */
	 Trade trade;
	 
	 /**
	  * fromKeys and toViewIds pair by index: the "code" column fills stock_code and "name" fills
	  * stock_name in each suggestion row.
	  */
	 static final int[] toViewIds = {R.id.stock_code, R.id.stock_name};
	 
	 static final String[] fromKeys = new String[]{
			 "code",
			 "name"
	 };
	
	 /**
	  * Ten order book rows, top to bottom, matched by index to quoteRowLabels. In each row, column
	  * 0 is the label, column 1 the price and column 2 the volume.
	  */
	 private static int[] layoutIds = new int[]{R.id.layout1,
													R.id.layout2,
													R.id.layout3,
													R.id.layout4,
													R.id.layout5,
													R.id.layout6,
													R.id.layout7,
													R.id.layout8,
													R.id.layout9,
													R.id.layout10};
	 private static int[] textViewIds = new int[]{R.id.tv1,
												  R.id.tv2,
												  R.id.tv3};
	 
	 /**
	  * Position 0 must stay the latest-price entry: ConfirmBuyListener maps position 0 to "L", and
	  * refreshDisplay resets the spinner to 0. OfferMethodListener matches the second label by its
	  * text.
	  */
	 static final String[] priceMethodLabels = new String[]{
		 "最新价格",
		 "指定价格"
	 };
	 
	 /**
	  * Pairs by index with numberTypeDivisors and numberTypeItems, so all three must keep the same
	  * length.
	  */
	 private static final String[] numberTypeLabels = new String[]{
		 "全部",
		 "1/2",
		 "1/3",
		 "1/4",
		 "1/8",
		 "1/10"
	 };
	 
	 /**
	  * Quantity spinner items, rewritten in place by updateNumberTypeItems and handed to that
	  * spinner's adapter in initViews.
	  */
	 private static String[] numberTypeItems = new String[numberTypeLabels.length];
	 static final int[] numberTypeDivisors = new int[]{
		 1,
		 2,
		 3,
		 4,
		 8,
		 10
	 }; 
	 private LinearLayout shortQuotationLayout;
	 private LinearLayout[] quoteRows = new LinearLayout[layoutIds.length];
	 /**
	  * Indexed [row][column], with rows following layoutIds and columns following textViewIds.
	  */
	 TextView[][] quoteCells = new TextView[layoutIds.length][textViewIds.length];
	
	/**
	 * Starts an HttpTask tagged with reqCode. The codes used here, 401 and 402, are the ones
	 * onResponse handles.
	 */
	private void request(int reqCode, String url, String cookie)
    {
        new HttpTask(this, reqCode).execute(new String[]{url, cookie});
    }

    // Fills the short quotation panel and the five-level order book from a loaded quote
    static void updateQuotation(TradeActivity owner, QuoteData quote) {
        QuoteColors flags = quote.getColors();
        owner.lastPriceView.setText(quote.getLastPrice());
        owner.lastPriceView.setTextColor(ColorUtil.parseColor(flags.getLastPriceColor()));
        owner.changeView.setTextColor(ColorUtil.parseColor(flags.getChangeColor()));
        owner.changeView.setText(quote.getChange());
        owner.changePercentView.setTextColor(ColorUtil.parseColor(flags.getChangePercentColor()));
        owner.changePercentView.setText("  " + quote.getChangePercent() + "%");
        owner.openView.setText(quote.getOpen());
        owner.openView.setTextColor(ColorUtil.parseColor(flags.getOpenColor()));
        owner.preCloseView.setText(quote.getPreClose());
        owner.preCloseView.setTextColor(ColorUtil.parseColor(flags.getPreCloseColor()));
        owner.highView.setText(quote.getHigh());
        owner.highView.setTextColor(ColorUtil.parseColor(flags.getHighColor()));
        owner.lowView.setText(quote.getLow());
        owner.lowView.setTextColor(ColorUtil.parseColor(flags.getLowColor()));
        owner.volumeView.setText(ChineseUnitFormatter.format(quote.getVolume()));
        owner.volumeView.setTextColor(ColorUtil.parseColor(flags.getVolumeColor()));
        owner.turnoverView.setText(ChineseUnitFormatter.format2(quote.getTurnover()));
        owner.turnoverView.setTextColor(ColorUtil.parseColor(flags.getTurnoverColor()));
        // Rows 0 to 4 take sell levels 5 down to 1 and rows 5 to 9 take buy levels 5 down to 1,
        // matching quoteRowLabels. Column 1 receives prices and column 2 volumes, and their
        // colours are set below.
        owner.quoteCells[0][1].setText(quote.getSell5Price());
        owner.quoteCells[1][1].setText(quote.getSell4Price());
        owner.quoteCells[2][1].setText(quote.getSell3Price());
        owner.quoteCells[3][1].setText(quote.getSell2Price());
        owner.quoteCells[4][1].setText(quote.getSell1Price());
        owner.quoteCells[5][1].setText(quote.getBuy5Price());
        owner.quoteCells[6][1].setText(quote.getBuy4Price());
        owner.quoteCells[7][1].setText(quote.getBuy3Price());
        owner.quoteCells[8][1].setText(quote.getBuy2Price());
        owner.quoteCells[9][1].setText(quote.getBuy1Price());
        owner.quoteCells[0][2].setText(quote.getSell5Volume());
        owner.quoteCells[1][2].setText(quote.getSell4Volume());
        owner.quoteCells[2][2].setText(quote.getSell3Volume());
        owner.quoteCells[3][2].setText(quote.getSell2Volume());
        owner.quoteCells[4][2].setText(quote.getSell1Volume());
        owner.quoteCells[5][2].setText(quote.getBuy5Volume());
        owner.quoteCells[6][2].setText(quote.getBuy4Volume());
        owner.quoteCells[7][2].setText(quote.getBuy3Volume());
        owner.quoteCells[8][2].setText(quote.getBuy2Volume());
        owner.quoteCells[9][2].setText(quote.getBuy1Volume());
        owner.quoteCells[0][1].setTextColor(ColorUtil.parseColor(flags.getSell5PriceColor()));
        owner.quoteCells[1][1].setTextColor(ColorUtil.parseColor(flags.getSell4PriceColor()));
        owner.quoteCells[2][1].setTextColor(ColorUtil.parseColor(flags.getSell3PriceColor()));
        owner.quoteCells[3][1].setTextColor(ColorUtil.parseColor(flags.getSell2PriceColor()));
        owner.quoteCells[4][1].setTextColor(ColorUtil.parseColor(flags.getSell1PriceColor()));
        owner.quoteCells[5][1].setTextColor(ColorUtil.parseColor(flags.getBuy5PriceColor()));
        owner.quoteCells[6][1].setTextColor(ColorUtil.parseColor(flags.getBuy4PriceColor()));
        owner.quoteCells[7][1].setTextColor(ColorUtil.parseColor(flags.getBuy3PriceColor()));
        owner.quoteCells[8][1].setTextColor(ColorUtil.parseColor(flags.getBuy2PriceColor()));
        owner.quoteCells[9][1].setTextColor(ColorUtil.parseColor(flags.getBuy1PriceColor()));
        owner.quoteCells[0][2].setTextColor(ColorUtil.parseColor(flags.getSell5VolumeColor()));
        owner.quoteCells[1][2].setTextColor(ColorUtil.parseColor(flags.getSell4VolumeColor()));
        owner.quoteCells[2][2].setTextColor(ColorUtil.parseColor(flags.getSell3VolumeColor()));
        owner.quoteCells[3][2].setTextColor(ColorUtil.parseColor(flags.getSell2VolumeColor()));
        owner.quoteCells[4][2].setTextColor(ColorUtil.parseColor(flags.getSell1VolumeColor()));
        owner.quoteCells[5][2].setTextColor(ColorUtil.parseColor(flags.getBuy5VolumeColor()));
        owner.quoteCells[6][2].setTextColor(ColorUtil.parseColor(flags.getBuy4VolumeColor()));
        owner.quoteCells[7][2].setTextColor(ColorUtil.parseColor(flags.getBuy3VolumeColor()));
        owner.quoteCells[8][2].setTextColor(ColorUtil.parseColor(flags.getBuy2VolumeColor()));
        owner.quoteCells[9][2].setTextColor(ColorUtil.parseColor(flags.getBuy1VolumeColor()));
    }
    
    /**
     * Re-derives the maximum from cash and latest price. It then returns both spinners to their
     * first entries and fills the quantity field with the full maximum.
     */
    final  void refreshDisplay(){
    	if(this.trade!=null) {
    		stockNameView.setText(trade.getAccount());
    	}
		if(latestPrice!=null&& !"".equals(latestPrice)) {
			// For example, leftMoney 50000 at price 12.34 gives 4051.86 shares, 40.51 lots,
			// truncated to 40, so 4000.
			maxBuyNumber = (int)(leftMoney /Double.parseDouble(latestPrice) /100)*100;
		}
		leftMoneyView.setText(String.valueOf(leftMoney));
		canBuyView.setText(String.valueOf(maxBuyNumber));
		offerMethodSpinner.setSelection(0);
		// The custom price field is disabled here directly, to match the latest-price entry
		// selected above.
		customPriceInput.setEnabled(false);
		buyNumberTypeSpinner.setSelection(0);
		// The quantity labels are recomputed from the current leftMoney.
		updateNumberTypeItems();
		buyNumberInput.setText(String.valueOf(maxBuyNumber));
	}
	
    /**
     * Looks up the ten order book rows and their cells, writing the fixed labels into column 0,
     * then the short quotation views. updateQuotation and reset depend on all of these being
     * found.
     */
    private void initQuoteViews() {
    	this.shortQuotationLayout = (LinearLayout)this.rootView.findViewById(R.id.short_quotation);
    	for(int i = 0; i<layoutIds.length; i++) {
			quoteRows[i] = (LinearLayout)rootView.findViewById(layoutIds[i]);
			for(int j = 0; j <textViewIds.length; j++) {
				quoteCells[i][j] = (TextView)quoteRows[i].findViewById(textViewIds[j]);
				if(j==0) {
					quoteCells[i][j].setText(quoteRowLabels[i]);
				}
			}
		}
    	this.lastPriceView = (TextView)this.shortQuotationLayout.findViewById(R.id.sp_last_Price);
		this.changeView= (TextView)this.shortQuotationLayout.findViewById(R.id.sp_zhangdiee);
		this.changePercentView = (TextView)this.shortQuotationLayout.findViewById(R.id.sp_zhangdiefu);
	
		this.openView= (TextView)this.shortQuotationLayout.findViewById(R.id.sp_today_open);
		this.preCloseView = (TextView)this.shortQuotationLayout.findViewById(R.id.sp_pre_close);
		this.highView= (TextView)this.shortQuotationLayout.findViewById(R.id.sp_today_high);
		this.lowView = (TextView)this.shortQuotationLayout.findViewById(R.id.sp_today_low);

        this.volumeView= (TextView)this.shortQuotationLayout.findViewById(R.id.sp_volume);
        this.turnoverView= (TextView)this.shortQuotationLayout.findViewById(R.id.sp_turnover);
    }
	
    /**
     * Each call starts a new StockInfoTask.
     */
    final void loadStockInfo() {
    		new StockInfoTask(this).execute(new Void[0]);
    }
	
	/**
	 * Labels for order book rows 0 to 9: sells from level 5 to 1, then buys from level 5 to 1.
	 */
	private String[] quoteRowLabels = new String[]{"卖5","卖4","卖3","卖2","卖1","买5","买4","买3","买2","买1"};
	/**
	 * Requests the user's cash as request 401 when a user name is stored. Without a name it asks a
	 * MyBaseActivity host to show login dialog 7001, and leftMoney keeps its value.
	 */
	private void fetchLeftMoney() {
		SharedPreferences preferences= this.activity.getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE);
		String username = preferences.getString("user_name", null);
		String cookie = preferences.getString("cookie", null);
		if(username!=null) {
			String url = UrlBuilder.getServerUrl(this.activity) + ApiPaths.userMoneyPath + "uname="
					+ URLEncoder.encode(username);
			request(401, url, cookie);
		} else {
			if(this.activity instanceof MyBaseActivity) {
				((MyBaseActivity)this.activity).dialogMessage = "本功能需要登录后才能访问，是否登录？";
				((MyBaseActivity) activity).showDialog(7001);
			}
		}
	}
    
    private void updateNumberTypeItems() {
		// Each label gets its share of cash in units of ten thousand, rounded. For example,
		// leftMoney 250000 with divisor 4 gives 62500, then 6.25, rounded to 6. With no positive
		// cash the plain labels are used.
		if(leftMoney>0) {
			for(int i = 0; i<numberTypeDivisors.length; i++) {
				int divisor = numberTypeDivisors[i];
				long yuan = Math.round((leftMoney/divisor/10000));
				numberTypeItems[i] = numberTypeLabels[i] + "(约" + yuan + "万元)";
			}
		} else {
			for(int i = 0; i<numberTypeDivisors.length; i++) {
				numberTypeItems[i] = numberTypeLabels[i];
			}
		}
		
	}
	
	
    @Override
    public final void onResponse(Map result, int resultCode)
    {
        // Code 401 is the cash reply. Either it is "0~" followed by underscore-separated fields
        // with the amount second, or it is "1~" followed by a message for dialog 9999.
        if(resultCode == 401) {
            if(result!=null) {
	        	String res = (String)(result.get("content"));
				if(res!=null) {
					if(res.startsWith("0~")) {
						String content = res.substring(res.indexOf("~")+1);
						String[] parts = content.split("_");
						// For example, the reply "0~x_12345.6" sets leftMoney to 12345.6. With
						// fewer than two fields, or a non-numeric amount, this line throws.
						this.leftMoney = Double.parseDouble(parts[1]);
					} else if(res.startsWith("1~")) {
						String msg = res.substring(res.indexOf("~")+1);
						DialogMessage.message = msg;
						this.activity.showDialog(9999);
					}
				}
            }
	        	// This runs even for a null or error reply, so the labels and cash view show
	        	// whatever leftMoney already held.
	        	updateNumberTypeItems();
			this.leftMoneyView.setText(String.valueOf(this.leftMoney));
			// The maximum is recomputed, and the quantity reset to the full amount, only when a
			// latest price is known.
			if(latestPrice!=null && !"".equals(latestPrice)) {
				maxBuyNumber = (int)(this.leftMoney /Double.parseDouble(latestPrice) /100)*100;
				this.canBuyView.setText(String.valueOf(maxBuyNumber));
				buyNumberTypeSpinner.setSelection(0);
				buyNumberInput.setText(String.valueOf(maxBuyNumber));
			}
        } else if(resultCode == 402) {
        		if(result==null) {
        			ToastUtil.showShort(this.activity, LABEL_SRPIZESELECT_NETWORKERROR);
        		} else {
        			String res = (String)(result.get("content"));
        			String msg = "";
        			if(res!=null) {
        				String[] resultFromServer = res.split("~");
        				if(resultFromServer.length>1) {
        					msg = resultFromServer[1];
        				}
        				// Status "0" shows the message as a toast and asks the host, cast to
        				// PersonalTradingCenterActivity, to share. Status "1" shows the message in
        				// dialog 7001.
        				if("0".equals(resultFromServer[0])) {
        					ToastUtil.showShort(this.activity, msg);
        					PersonalTradingCenterActivity container = (PersonalTradingCenterActivity)this.activity;
        					container.shareToSelectedPlatforms();
        				} else if("1".equals(resultFromServer[0])) {
        					DialogMessage.message = msg;
        					this.activity.showDialog(7001);
        				} else {
        					// code "2" and any other code
        					DialogMessage.message = msg;
        					this.activity.showDialog(9999);
        				}
        			}
        		}
        }
    }
    
    
	@Override
	public final void setArgs(Object... args) {
		// Expects args[0] as an eight-character code, with the side in the first two characters
		// and the stock code in the last six, and args[1] as the stock name. For example,
		// "xx123456" gives side "xx" and code "123456".
		if(args!=null&&args.length>0) {
	        	String codeWithSide = (String)args[0];
	        	String name = (String)args[1];
	    		// Any other length, or a null code, leaves the screen unchanged.
	    		if(codeWithSide!=null && codeWithSide.length()==8 ){
	    			this.trade = new Trade();
	    			this.trade.setAccount(name);
	    			this.trade.setSide(codeWithSide.substring(0,2));
	    			this.trade.setCode(codeWithSide.substring(2, codeWithSide.length()));
	    			recentStocks.add(0, new StringPair(this, trade.getAccount(), trade.getCode()));
	    			stockSelected = true;
	    			stockCodeInput.setText(trade.getCode());
	    			stockNameView.setText(name);
	    			stockNameView.setFocusable(true);
	    			stockNameView.setFocusableInTouchMode(true);
	    			stockNameView.requestFocus();
	    			loadStockInfo();
	    		}
	    	}
	}
    
    @Override
    final public void initViews() {
    	// The cash request and label build run first; the views are looked up afterwards. Each
    	// listener receives this instance so it can read and change the screen's fields.
    	super.initViews();
    	fetchLeftMoney();
    	updateNumberTypeItems();
		this.stockCodeInput = (AutoCompleteTextView)rootView.findViewById(R.id.stock_code);
		// The adapter starts with no cursor. The filter query provider set below supplies cursors
		// for the typed text, and the converter gives the text placed in the field when a row is
		// chosen.
		SimpleCursorAdapter stockCodeAdapter = new SimpleCursorAdapter(this.activity,R.layout.buy_stock_auto_row,null,fromKeys,toViewIds);

		stockCodeInput.setAdapter(stockCodeAdapter);
		stockCodeInput.setOnItemClickListener(new StockItemClickListener(this));
		stockCodeAdapter.setCursorToStringConverter(new StockNameConverter(this));
		stockCodeAdapter.setFilterQueryProvider(new StockSearchQuery(this));
		this.stockNameView = (TextView)rootView.findViewById(R.id.stock_name);
		
		initQuoteViews();
		this.leftMoneyView = (TextView)rootView.findViewById(R.id.left_money);
		this.canBuyView = (TextView)rootView.findViewById(R.id.number_can_buy);
		
		offerMethodSpinner = (Spinner)rootView.findViewById(R.id.offer_method_sp);
		customPriceInput = (EditText)rootView.findViewById(R.id.custom_price_value);
        
    	ArrayAdapter<String> methodAdapter = 
    			new ArrayAdapter(this.activity,R.layout.ngb_simple_spinner_item,priceMethodLabels);
		methodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		offerMethodSpinner.setAdapter(methodAdapter);
		offerMethodSpinner.setOnItemSelectedListener(new OfferMethodListener(this));
		customPriceInput.setOnFocusChangeListener(new CustomPriceFocusListener(this));

		this.buyNumberTypeSpinner = (Spinner)rootView.findViewById(R.id.buy_number_type);
		this.buyNumberInput = (EditText)rootView.findViewById(R.id.buy_number);
		// the following are for the number type selection items
        ArrayAdapter<String> numberTypeAdapter = 
        		new ArrayAdapter(this.activity,R.layout.ngb_simple_spinner_item,numberTypeItems);
		numberTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		this.buyNumberTypeSpinner.setAdapter(numberTypeAdapter);
		this.buyNumberTypeSpinner.setOnItemSelectedListener(new BuyNumberTypeListener(this));	
		
		this.confirmButton = (Button)rootView.findViewById(R.id.confirm_buy);
		this.confirmButton.setOnClickListener(new ConfirmBuyListener(this));
    }
    
	@Override
	public final void reset() {
		// Starts a new cash request, then clears the chosen stock, recent list, price, cash and
		// maximum, and puts every quote value back to a dash in white.
		this.fetchLeftMoney();
		recentStocks.clear();
		trade = null;
		latestPrice = null;
		leftMoney = 0d;
		maxBuyNumber = 0;
		stockCodeInput.setText("");
		stockNameView.setText("");
		for(int i = 0; i<quoteCells.length; i++) {
			for(int j = 0; j<quoteCells[i].length; j++) {
				// Column 0 keeps its fixed row label.
				if(j!=0) {
					quoteCells[i][j].setText(" -");
					quoteCells[i][j].setTextColor(Color.WHITE);
				}
			}
		}

		    lastPriceView.setText("-");
		    changeView.setText(" -");
		    changePercentView.setText(" -");
			
		    openView.setText(" -");
		    preCloseView.setText(" -");
		    highView.setText(" -");
		    lowView.setText(" -");

	        volumeView.setText(" -");
	        turnoverView.setText(" -");
			lastPriceView.setTextColor(Color.WHITE);
		    changeView.setTextColor(Color.WHITE);
		    changePercentView.setTextColor(Color.WHITE);
			
		    openView.setTextColor(Color.WHITE);
		    preCloseView.setTextColor(Color.WHITE);
		    highView.setTextColor(Color.WHITE);
		    lowView.setTextColor(Color.WHITE);

	        volumeView.setTextColor(Color.WHITE);
	        turnoverView.setTextColor(Color.WHITE);
			
		    canBuyView.setText("0");
	}
    
	@Override
	final public void onRefresh(){
		// After the base refresh, redraws the cash, the maximum and the form defaults from the
		// current fields.
		super.onRefresh();
		refreshDisplay();
	}
	
    private static final String LABEL_SRPIZESELECT_NETWORKERROR = "网络异常，请稍后重试！";
    
    /**
     * Both ways of choosing a stock set this to true; reset does not clear it.
     */
    boolean stockSelected = false;
	int selectedIndex = 0;
	String lastCode = null;
	/**
	 * Set to true when buy shows the outside-trading-hours dialog.
	 */
	private boolean warnedNotTrading = false;

	private Handler handler = new Handler();

	private boolean loaded = false;

    public TradeActivity() {

    }
	
    
    @Override
    final public void buy() {
		// Outside trading hours, dialog 103 is shown unless the user setting
		// msg_order_in_business_time is true. The order request is sent either way.
		if (!TradingHours.isTradingTime()) {
			MyBaseActivity activityTyped = (MyBaseActivity)this.activity;
			SharedPreferences settings = activityTyped.getSharedPreferences("USER_SETTING", Activity.MODE_PRIVATE);
			boolean warnOnBuySell = settings.getBoolean("msg_order_in_business_time", false);
			if (!warnOnBuySell) {
				this.warnedNotTrading = true;
				this.activity.showDialog(103);
			}

		}
		
		// Builds the order URL from the fields ConfirmBuyListener stored. The side is lowercased
		// and joined to the code, the direction is fixed to B, and each value is URL-encoded.
		// trade must be non-null here.
		String symbol = this.trade.getSide().toLowerCase() + this.trade.getCode();
		StringBuffer sb = new StringBuffer();
		sb.append(UrlBuilder.getServerUrl(this.activity)).append(ApiPaths.addOrderPath);
		sb.append("price_method=").append(URLEncoder.encode(priceMethod)).append("&");
		sb.append("price=").append(URLEncoder.encode(price)).append("&");
		sb.append("symbol=").append(URLEncoder.encode(symbol)).append("&");
		sb.append("direction=").append("B").append("&");
		sb.append("volume=").append(URLEncoder.encode(volume));
		SharedPreferences preferences= this.activity.getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE);
    	String cookie = preferences.getString("cookie", null);
		request(402, sb.toString(), cookie);
	}
    
    @Override
    public final void onPause() {
    		// On pause with a stock chosen, a new quote load starts before the base class pauses.
    		if(this.trade!=null) {
    			loadStockInfo();
    		}
    		super.onPause();
    }
}
