/*
 * Shows the detail page for one new stock. onCreate reads the stock, the stock list, the current
 * date string and the list index from intent extras. It then looks up the header, step and info
 * views, attaches the click listeners and calls updateViews. updateViews copies the stock's fields
 * into the views and colours each of the four steps by comparing its date with curDate. The static
 * refresh redraws from whatever stock currently holds. The list and index stay on the activity,
 * which the previous and next listeners receive.
 */
package com.zenlato.simustock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlato.util.StringUtil;
import com.zenlato.util.ChineseUnitFormatter;
import com.zenlato.model.StockInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewStockPageActivity extends MyBaseActivity {
	public StockInfo stock;
	public List<StockInfo> stocks;
	public int currentIndex;
	public String curDate;
	public TextView stockNameView;
	public TextView stockCodeView;
	public ImageView shareButton;
	/**
	 * The order of these ids fixes the infoViews indexes that updateViews writes: 0 name, 1 market
	 * type, 2 issue price, 3 apply symbol, 4 issue volume, 5 online issue volume, 6 industry PE, 7
	 * issue PE, 8 max apply volume, 9 max apply money.
	 */
	public int[] infoViewIds = {
			R.id.name,
			R.id.market_type,
			R.id.issue_price,
			R.id.apply_symbol,
			R.id.issue_volume,
			R.id.online_issue_volume,
			R.id.industry_pe,
			R.id.issue_pe,
			R.id.max_apply_volume,
			R.id.max_apply_need_money,
	};
	public TextView[] infoViews = new TextView[infoViewIds.length];
	//刷新对应stock
	public static void refresh(NewStockPageActivity activity){
		activity.updateViews();
	}
	//步骤图标
	public int[] stepImageIds = {
			R.id.img0,
			R.id.img1,
			R.id.img2,
			R.id.img3,
	};
	/**
	 * The step image, label and date arrays are parallel, so index i is step i in all three.
	 * setStepState recolours the three views of a step together.
	 */
	public int[] stepLabelIds = {
			R.id.tv_date_label0,
			R.id.tv_date_label1,
			R.id.tv_date_label2,
			R.id.tv_date_label3,
	};
	public int[] stepDateIds = {
			R.id.tv_date0,
			R.id.tv_date1,
			R.id.tv_date2,
			R.id.tv_date3,
	};
	public ImageView[] stepImages = new ImageView[stepImageIds.length];
	public TextView[] stepLabels = new TextView[stepLabelIds.length];
	public TextView[] stepDates = new TextView[stepDateIds.length];
	
	public int applyColor;
	public int headerColor;
	
	/**
	 * Both the step dates and curDate are expected in this pattern, for example "2019-07-22".
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	stock = (StockInfo) getIntent().getSerializableExtra("vo");
    	stocks = (List<StockInfo>) getIntent().getSerializableExtra("vos");
    	curDate = getIntent().getStringExtra("cur_date");
    	// cur_index defaults to 0 when the extra is absent.
    	currentIndex = getIntent().getIntExtra("cur_index", 0);
    	setupLayout(R.layout.new_stock_page, true);
    	setContentView(R.layout.new_stock_page);
    	stockNameView = (TextView)findViewById(R.id.stock_name);
    	stockCodeView = (TextView)findViewById(R.id.stock_code);
    	searchButton = findViewById(R.id.search_stock);
    	searchButton.setOnClickListener(new MyBaseActivityQueryClickListener(this));
    	homeButton = (ImageView)findViewById(R.id.home);
    	StringUtil.setImageDrawable(this,R.drawable.home_simu,homeButton);
    	homeButton.setOnClickListener(new MyBaseActivityHomeListener(this));
    	shareButton = (ImageView)findViewById(R.id.share);
    	shareButton.setOnClickListener(this);
    	View preBtn = findViewById(R.id.pre);
    	View nextBtn = findViewById(R.id.next);
    	preBtn.setOnClickListener(new PrevDateClickListener(this));
    	nextBtn.setOnClickListener(new NextDateClickListener(this));
    	applyColor = getResources().getColor(R.color.ngb_clickable_text_color);
    	headerColor = getResources().getColor(R.color.table_header_tv_text);
    	for(int i=0;i<stepImageIds.length;i++){
    		stepImages[i] = (ImageView)findViewById(stepImageIds[i]);
    	}
    	for(int i=0;i<stepLabelIds.length;i++){
    		stepLabels[i] = (TextView)findViewById(stepLabelIds[i]);
    	}
    	for(int i=0;i<stepDateIds.length;i++){
    		stepDates[i] = (TextView)findViewById(stepDateIds[i]);
    	}
    	for(int i=0;i<infoViewIds.length;i++){
    		infoViews[i] = (TextView)findViewById(infoViewIds[i]);
    	}
    	TextView applyGuide = (TextView)findViewById(R.id.apply_guide);
    	applyGuide.setOnClickListener(new ApplyGuideClickListener(this));
    	TextView applyGuideKechuang = (TextView)findViewById(R.id.apply_guide_kechuang);
    	applyGuideKechuang.setOnClickListener(new ApplyGuideClickListener(this));
    	updateViews();
	}
	/**
	 * A date string that fails to parse keeps the step's current colours, and its date text is
	 * replaced with "尚未公布".
	 */
	public final void setStepDate(String dateStr,Date curDate,int index){
		try {
			Date date = dateFormat.parse(dateStr);
			setStepState(date,curDate,index);
		} catch (ParseException e) {
			e.printStackTrace();
			stepDates[index].setText("尚未公布");
		}
	}
	public final void setStepState(Date date,Date curDate,int index){
		// The comparison is inclusive. With curDate 2019-07-22, a step dated 2019-07-22 gets the
		// highlighted icon and applyColor, while 2019-07-23 gets the gray icon and headerColor.
		if(date.getTime()<=curDate.getTime()){
			StringUtil.setImageDrawable(this,R.drawable.new_stock_step,stepImages[index]);
			stepDates[index].setTextColor(applyColor);
			stepLabels[index].setTextColor(applyColor);
		}
		else{
			StringUtil.setImageDrawable(this,R.drawable.new_stock_step_gray,stepImages[index]);
			stepDates[index].setTextColor(headerColor);
			stepLabels[index].setTextColor(headerColor);
		}
	}
	public final void updateViews(){
		stockNameView.setText(stock.name);
		String code = stock.symbol;
		// Only an 8-character symbol is shown, minus its first two characters: "ab123456" shows
		// "123456". Any other length, or null, leaves the code view unchanged.
		if(code!=null && code.length()==8){
			stockCodeView.setText(stock.symbol.substring(2));
		}
		// The raw date strings go in first, so setStepDate only has to overwrite the text of a
		// step whose date can't be parsed.
		stepDates[0].setText(stock.stepDate0);
		stepDates[1].setText(stock.stepDate1);
		stepDates[2].setText(stock.stepDate2);
		stepDates[3].setText(stock.stepDate3);
		// If curDate fails to parse, no step is recoloured. The info fields below are still
		// filled, because the catch only logs the error.
		try {
			Date date = dateFormat.parse(curDate);
			setStepDate(stock.stepDate0,date,0);
			setStepDate(stock.stepDate1,date,1);
			setStepDate(stock.stepDate2,date,2);
			setStepDate(stock.stepDate3,date,3);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		infoViews[0].setText(stock.name);
		infoViews[1].setText(stock.marketType);
		infoViews[2].setText(stock.issuePrice);
		infoViews[3].setText(stock.applySymbol);
		// Volumes go through ChineseUnitFormatter with the unit 股 appended, and the money amount
		// at index 9 gets 元.
		infoViews[4].setText(ChineseUnitFormatter.format(stock.issueVolume)+"股");
		infoViews[5].setText(ChineseUnitFormatter.format(stock.onlineIssueVolume)+"股");
		infoViews[6].setText(stock.industryPe);
		infoViews[7].setText(stock.issuePe);
		infoViews[8].setText(ChineseUnitFormatter.format(stock.maxApplyVolume)+"股");
		infoViews[9].setText(ChineseUnitFormatter.format(stock.maxApplyMoney)+"元");
		// These checks run after the setText calls above, so they overwrite the text. An issue
		// price, issue PE or industry PE that is null, empty, or the literal text "null" or "NULL"
		// shows " -" instead.
		if(stock.issuePrice==null || "null".equals(stock.issuePrice) || "NULL".equals(stock.issuePrice) || ("".equals(stock.issuePrice))){
			infoViews[2].setText(" -");
		}
		if(stock.issuePe==null || "null".equals(stock.issuePe) || "NULL".equals(stock.issuePe) || ("".equals(stock.issuePe))){
			infoViews[7].setText(" -");
		}
		if(stock.industryPe==null || "null".equals(stock.industryPe) || "NULL".equals(stock.industryPe) || ("".equals(stock.industryPe))){
			infoViews[6].setText(" -");
		}
	}
}
